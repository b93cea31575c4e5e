/*
 * Holds two shared static arrays of resource ids: colorIds as raw numeric ids, and gradeIds naming
 * three text outline attributes from R.attr.
 */
package app.ui;

import com.selsara.cai.R;

public abstract class ResourceIds {
   public static final int colorIds[] = {
         2130903948,
         2130903949,
         2130903950,
         2130903951,
         2130903952,
         2130903953,
         2130903954,
         2130904142,
         2130904143,
         2130904144,
   };

   public static final int gradeIds[] = {
         R.attr.textOutline,
         R.attr.textOutlineColor,
         R.attr.textOutlineWidth,
   };
}
