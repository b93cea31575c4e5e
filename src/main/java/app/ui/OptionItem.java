/*
 * Immutable entry for an option list, where type 1 is a text-only row and type 2 an entry with an
 * icon and a value; the type-only constructor leaves the label empty and the icon and value at 0.
 */
package app.ui;

public final class OptionItem {
   public final int iconRes;
   public final String label;
   public final int type;
   public final int value;

   public OptionItem(int type) {
      this.type = type;
      this.iconRes = 0;
      this.label = "";
      this.value = 0;
   }

   public OptionItem(int iconRes, int value, String label) {
      this.type = 2;
      this.iconRes = iconRes;
      this.label = label;
      this.value = value;
   }

   public OptionItem(int value, String label) {
      this.type = 2;
      this.iconRes = 2131165487;
      this.label = label;
      this.value = value;
   }

   public OptionItem(String label) {
      this.type = 1;
      this.iconRes = 0;
      this.label = label;
      this.value = 0;
   }

   /**
    * The variant argument is not read; the value is set to 1000.
    */
   public OptionItem(String label, int variant) {
      this.type = 1;
      this.iconRes = 0;
      this.label = label;
      this.value = 1000;
   }
}
