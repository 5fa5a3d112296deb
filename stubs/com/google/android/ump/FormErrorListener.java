// Stand-in for the User Messaging Platform's listeners that receive a FormError (null for none).
package com.google.android.ump;

public interface FormErrorListener {
    void onFormError(FormError formError);
}
