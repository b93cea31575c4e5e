/*
 * Parcelable record of a saved place, keyed by its address, where the address "_current_" marks
 * the current-position entry. It carries coordinates, a type where 1 counts as fixed, display
 * settings and a comma-separated list of station ids that several methods parse. writeToParcel
 * fixes the order in which the fields must be read back.
 */
package app.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

import java.util.Arrays;

public final class SaveLocation implements Parcelable {
   public static final Creator CREATOR = new ParcelFactory(16);
   public String address;
   public int alpha;
   public int color;
   public int currentMode;
   public String displayName;
   public int edgeType;
   public int fault;
   public float lat;
   public float lng;
   public int mode;
   public String name;
   public String note;
   public String stationIds;
   public int textAlpha;
   public int type;

   /**
    * Strings start as "" and mode, currentMode, fault, color and alpha start as -1.
    */
   public SaveLocation() {
      this.address = "";
      this.name = "";
      this.type = 0;
      this.note = "";
      this.mode = -1;
      this.currentMode = -1;
      this.fault = -1;
      this.color = -1;
      this.alpha = -1;
      this.stationIds = "";
      this.edgeType = 0;
      this.textAlpha = 0;
      this.displayName = "";
   }

   // Leaves every field at its Java default
   public SaveLocation(int variant) {
   }

   /**
    * True for the two reserved addresses or for one equal to a string resource, so a Context is
    * needed to resolve that resource.
    */
   public static boolean isSpecial(Context context, String address) {
      return "_current_".equals(address) || "_brisland_".equals(address) || context.getString(2131755880).equals(address);
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   public final String getAddress() {
      return this.address;
   }

   /**
    * The current-position entry shows a resource string instead of its reserved address; any other
    * entry shows its address.
    */
   public final String getDisplayName(Context context) {
      String result;
      if (this.getKind() == 0) {
         result = context.getString(2131755057);
      } else {
         result = this.address;
      }

      return result;
   }

   /**
    * Returns the first id of the list, e.g. "12,7" gives 12; null or empty gives 0, and a first
    * item that is not a number throws NumberFormatException.
    */
   public final int getMainStationId() {
      if (this.stationIds != null && this.stationIds.length() != 0) {
         String[] ids = this.stationIds.split(",");
         int firstId = Integer.parseInt(ids[0]);
         return firstId;
      } else {
         return 0;
      }
   }

   // 0 for the current-position entry, 1 for a saved address
   public final int getKind() {
      int kind;
      if ("_current_".equals(this.address)) {
         kind = 0;
      } else {
         kind = 1;
      }

      return kind;
   }

   public final float getLat() {
      return this.lat;
   }

   public final float getLng() {
      return this.lng;
   }

   /**
    * A null list is replaced in the field itself, so later readers also see "".
    */
   public final String getStationList() {
      if (this.stationIds == null) {
         this.stationIds = "";
      }

      return this.stationIds;
   }

   public final boolean isFixed() {
      boolean fixed;
      if (1 == this.type) {
         fixed = true;
      } else {
         fixed = false;
      }

      return fixed;
   }

   // Compares both comma-separated id lists regardless of order
   public final boolean sameStations(String otherIds) {
      // Example: "3,1" against "1,3" sorts both to ["1","3"] and matches, while "1,1" against "1"
      // differs in length and fails. Sorting is by string, and only the local arrays are sorted,
      // not the field.
      String[] ids = this.stationIds.split(",");
      String[] others = otherIds.split(",");
      if (ids.length != others.length) {
         return false;
      } else {
         Arrays.sort(ids);
         Arrays.sort(others);

         for(int index = 0; index < ids.length; ++index) {
            if (!ids[index].equals(others[index])) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Fifteen values in this order; a reader must take them back in the same order and types.
      parcel.writeString(this.address);
      parcel.writeString(this.name);
      parcel.writeFloat(this.lat);
      parcel.writeFloat(this.lng);
      parcel.writeInt(this.type);
      parcel.writeString(this.note);
      parcel.writeInt(this.mode);
      parcel.writeInt(this.currentMode);
      parcel.writeInt(this.fault);
      parcel.writeInt(this.color);
      parcel.writeInt(this.alpha);
      parcel.writeString(this.stationIds);
      parcel.writeInt(this.edgeType);
      parcel.writeInt(this.textAlpha);
      parcel.writeString(this.displayName);
   }
}
