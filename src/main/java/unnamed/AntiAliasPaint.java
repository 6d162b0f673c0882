/*
 * A Paint that ORs in ANTI_ALIAS_FLAG, so flags of 0 still yield an anti-aliased paint.
 */
package unnamed;

import android.graphics.Paint;

/** A Paint that always anti-aliases, with any further flags given. */
public class AntiAliasPaint extends Paint {

    public AntiAliasPaint(int flags) {
        super(flags | Paint.ANTI_ALIAS_FLAG);
    }
}
