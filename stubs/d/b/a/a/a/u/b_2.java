// Stands in for the digit font of the ambient-offload client (d.b.a.a.a, not served): maps each
// character to a cell of a sprite sheet. No display draws it here, so nothing is kept.
package d.b.a.a.a.u;

import d.b.a.a.a.i_2;

public class b_2 {
    public b_2(i_2 sprite, char[] chars, Object extra) {
    }
}
