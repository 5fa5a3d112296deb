// Stand-in for Play In-App Review's ReviewInfo.
package b7;

public class b_2 {
}
