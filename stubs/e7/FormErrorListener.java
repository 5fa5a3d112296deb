// Stand-in for the User Messaging Platform's listeners that receive a FormError (null for none).
package e7;

public interface FormErrorListener {
    void onFormError(FormError formError);
}
