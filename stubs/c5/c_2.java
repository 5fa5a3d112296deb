// Stand-in for the Mobile Ads SDK's initialisation listener.
package c5;

public interface c_2 {
    void onInitializationComplete(b_2 initializationStatus);
}
