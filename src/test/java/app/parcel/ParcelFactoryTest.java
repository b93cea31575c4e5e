/*
 * Round-trips each listed Parcelable class through a Parcel by reflection. Each class is built
 * with its no-arg constructor, or with an int constructor given 0. Every public instance field
 * gets a distinct value, the object is written, and the Parcel is rewound and read back through
 * the class's CREATOR. The test then checks that the read consumed exactly the bytes written, that
 * a new object of the same class with equal field values came back, and that newArray makes arrays
 * of that class.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Every Parcelable the screens put into intents and bundles goes through the one shared
 * ParcelFactory: each kind must read back exactly what its class wrote, field for field.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelFactoryTest {

    /**
     * Each name must load by Class.forName, have a public static CREATOR field, and have a no-arg
     * or int constructor; a new Parcelable is covered only once it is listed here.
     */
    private static final String[] PARCELABLES = {
            "app.ui.AddressItem", "app.ui.AttachmentInfo", "app.ui.SizeSpec", "app.ui.ForecastRecord",
            "app.ui.ForecastSettings", "app.ui.AirInfo", "app.ui.GeoSample", "app.ui.SaveLocation",
            "app.ui.MeasureRecord", "app.ui.StationInfo", "app.ui.LocationInfo", "app.ui.ScoreEntry",
            "app.ui.WeatherData", "app.ui.WidgetConfig", "app.ui.Station", "app.ui.DustWatchItem",
            "widget.DailyForecast",
    };

    /** Gives every public instance field its own value, so a swapped or skipped read shows. */
    private static void fill(Object o) throws Exception {
        // n is bumped before each instance field, so the first gets 2 and no two fields share a
        // value; an array field reached at n = 4 gets 40, 41, 42, and so on.
        int n = 1;
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Class<?> t = f.getType();
            n++;
            // Array fields are filled in place, so final arrays are covered too; a null array is
            // skipped.
            if (t.isArray()) {
                Object arr = f.get(o);
                if (arr == null) continue;
                for (int i = 0; i < Array.getLength(arr); i++) Array.set(arr, i, value(t.getComponentType(), n * 10 + i));
                continue;
            }
            // Final fields that are not arrays cannot be reassigned, so they keep their
            // constructor values.
            if (Modifier.isFinal(f.getModifiers())) continue;
            Object v = value(t, n);
            if (v != null) f.set(o, v);
        }
    }

    /**
     * Returns null for any type without a case, and that null also tells assertSameFields which
     * fields it cannot compare.
     */
    private static Object value(Class<?> t, int n) {
        if (t == int.class) return n;
        if (t == long.class) return 1000L + n;
        if (t == float.class) return n + 0.5f;
        if (t == double.class) return n + 0.25;
        if (t == String.class) return "s" + n;
        if (t == boolean.class) return n % 2 == 0;
        return null;
    }

    private static void assertSameFields(String name, Object a, Object b) throws Exception {
        for (Field f : a.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object va = f.get(a), vb = f.get(b);
            // Arrays are compared index by index over the original's length.
            if (va != null && va.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(va); i++) {
                    assertEquals(name + "." + f.getName() + "[" + i + "]", Array.get(va, i), Array.get(vb, i));
                }
            } else if (value(f.getType(), 0) != null) {
                assertEquals(name + "." + f.getName(), va, vb);
            }
        }
    }

    @Test
    public void everyParcelableComesBackWithTheSameFields() throws Exception {
        for (String name : PARCELABLES) {
            Class<?> c = Class.forName(name);
            Parcelable original;
            try {
                original = (Parcelable) c.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                // Fallback for classes whose only usable constructor takes an int.
                original = (Parcelable) c.getDeclaredConstructor(int.class).newInstance(0);
            }
            fill(original);

            Parcel parcel = Parcel.obtain();
            original.writeToParcel(parcel, 0);
            // The write end is recorded before rewinding, to compare against where the read stops.
            int written = parcel.dataPosition();
            parcel.setDataPosition(0);
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) c.getField("CREATOR").get(null);
            Object copy = creator.createFromParcel(parcel);
            // Catches a class whose read takes more or fewer values than its write put in.
            assertEquals(name + " reads all it wrote", written, parcel.dataPosition());
            parcel.recycle();

            assertSame(name, c, copy.getClass());
            assertNotSame(original, copy);
            assertSameFields(name, original, copy);
            // newArray must give an array whose component type is the class itself, not a
            // supertype.
            assertEquals(name, c, creator.newArray(2).getClass().getComponentType());
        }
    }
}
