#!/usr/bin/env bash
# Runs before Maven builds the app: fetches the Android libraries of scripts/aars.xml, unpacks their classes into
# target/libs/android-libs.jar and their res/ into target/aar-res, then runs Debian's aapt over the app's res/ and
# theirs to write com.selsara.cai.R, each library's R (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/aar-res" "$T/libs" "$T/generated-sources/r" "$T/unpacked"
mkdir -p "$T/aars" "$T/aar-res" "$T/libs" "$T/generated-sources/r" "$T/unpacked"
mvn -q -f scripts/aars.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$T/aars"

packages=()
res_args=()
for f in "$T"/aars/*; do
  name=$(basename "$f"); name=${name%.*}
  case "$f" in
    *.jar) (cd "$T/unpacked" && unzip -qo "../aars/$name.jar" -x "META-INF/*" 2>/dev/null || true) ;;
    *.aar)
      dir="$T/aar-res/$name"; mkdir -p "$dir"
      unzip -qo "$f" classes.jar AndroidManifest.xml 'res/*' -d "$dir" >/dev/null 2>&1 || true
      [ -f "$dir/classes.jar" ] && (cd "$T/unpacked" && unzip -qo "../aar-res/$name/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 knows no <id name="x"/> tag; material's clock layouts need constraintlayout, which is left out.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
        find "$dir/res" \( -name 'material_clock*' -o -name 'material_time*' -o -name 'material_textinput_timepicker*' \
          -o -name 'material_radial_view_group*' -o -name 'material_chip_input_combo*' \) -path '*layout*' -delete
        res_args+=(-S "$dir/res"); packages+=("$pkg")
      fi ;;
  esac
done
(cd "$T/unpacked" && jar cf ../libs/android-libs.jar .)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
