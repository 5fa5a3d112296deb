// Stand-in for the Mobile Ads SDK's initialisation status; it carries nothing here.
package c5;

public class b_2 {
}
