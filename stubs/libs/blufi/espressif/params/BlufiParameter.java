// Stand-in for Espressif's BluFi client library (blufi.espressif): only the members this app calls.
package blufi.espressif.params;

public class BlufiParameter {
    public static final int OP_MODE_STA = 1;
}
