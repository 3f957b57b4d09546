/*
 * Handles taps on the About dialog's Disclaimer link. It decrypts a fixed ciphertext with a client
 * built from the dialog's context, then shows the result in a YesNoDialog. The builder reference
 * is kept only to reach that context.
 */
package gardazo.mikemaina.com.gardazo.dialog;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import gardazo.mikemaina.com.gardazo.NetWork.crypto.ClientFactory;
import gardazo.mikemaina.com.gardazo.callbacks.OnConfirmCancelListener;

class DisclaimerClickListener implements View.OnClickListener {

    final AboutDialogContent dialogContent;

    DisclaimerClickListener(AboutDialogContent dialogContent) {
        this.dialogContent = dialogContent;
    }

    @Override
    public void onClick(View v) {
        // The disclaimer text is stored encrypted; falls back to empty on failure
        String disclaimer="";
        try {
          // The literal keeps its embedded newlines and leading spaces and goes to decrypt exactly
          // as written. Decryption runs again on every tap.
          disclaimer = ClientFactory.createClient(dialogContent.context).decrypt("5op0Pg6Uw9dDKCM5imjrFf+b1lxgUszCrudkiVcuiPdZVDSVpHa78nu06T5dCC58cyRBvzNtxTEf\n" +
                    "    /nDAB9rMV6y976uFTJ6WXle0WajPp+fAk3+l1l2L1Ci025/3lAbG78+J59kr/Evy/3sue7+qfyOw\n" +
                    "    Yf2bVZWdU5sN+sI71+FVwolzD8QNMZTX6PWwIkoQEp5v0qKQeusm7TTE6FsVWE+4EmrfJ+wJBLv2\n" +
                    "    JeyMppv3aGzWGxwIkTDkuvym7Dockt2DGEaXc/diC73624y03R2jHHywU/dNHlIkL/2lZZFglr0x\n" +
                    "    6eUxVRItDsxbFtuNy8/2IWJjjKHTsU+PZm4j+iqcZOjXfHWENlNB3FQlaoOU4LcDWMEa4vu8o75u\n" +
                    "    dt3KMI44kw2BKWlTbZU+QIhXvzTDllUn3JSwjbqi8ktQ2GiOrMu20ZfGWB7/APR3FRPwFETDz5Uc\n" +
                    "    e5N4g6DSlrnPLVceNcahknW4n8V5bk7XCKjeey2Hs4XNadcv5TRp/u3e6Z6TT54Stk3XgVRkWobU\n" +
                    "    Rg==");
        } catch (UnsupportedEncodingException e) {
            // Each of the eight checked exceptions is only printed, so disclaimer stays empty and
            // the dialog below still opens, with no message text.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Both callbacks are empty, so choosing Ok or Close runs no app logic beyond what
        // YesNoDialog does itself.
        new YesNoDialog(new OnConfirmCancelListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }, dialogContent.context, disclaimer, "Ok", "Close");
    }
}
