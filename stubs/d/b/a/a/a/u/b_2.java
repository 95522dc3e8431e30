// Stand-in for the ambient-offload client's character set (d.b.a.a.a, not served): maps each
// char to a cell of the sprite sheet.
package d.b.a.a.a.u;

import d.b.a.a.a.i_2;

public class b_2 {
    public final i_2 sprites;
    public final char[] chars;
    public final Object options;

    public b_2(i_2 sprites, char[] chars, Object options) {
        this.sprites = sprites;
        this.chars = chars;
        this.options = options;
    }

    /** Sprite cell of c, or -1 when the set has no such char. */
    public int indexOf(char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
