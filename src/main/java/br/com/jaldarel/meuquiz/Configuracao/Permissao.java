/*
 * Checks one external storage permission for an Activity and starts the Android request flow when
 * it is missing. The boolean only tells whether the permission is held right now. When it is not,
 * the user's answer arrives later through the Activity's onRequestPermissionsResult, tagged with
 * REQUEST_PERMISSIONS_CODE, and not through this return value.
 */
package br.com.jaldarel.meuquiz.Configuracao;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import br.com.jaldarel.meuquiz.R;

public class Permissao {

    /**
     * Public and non-final, so the Activity has to compare the request code it receives against
     * this same field.
     */
    public static int REQUEST_PERMISSIONS_CODE = 123;

    // Construtor
    public Permissao() {
    }

    public boolean confirmarPermisaoEscritaMidiaExterna(final Activity act) {
        return this.verificarPermissao(act, Manifest.permission.WRITE_EXTERNAL_STORAGE, act.getString(R.string.explica_permissao_WRITE_EXTERNAL_STORAGE));
    }

    public boolean confirmarPermisaoLeituraMidiaExterna(final Activity act) {
        return this.verificarPermissao(act, Manifest.permission.READ_EXTERNAL_STORAGE, act.getString(R.string.explica_permissao_READ_EXTERNAL_STORAGE));
    }

    /**
     * When the system says a rationale should be shown, the explanation dialog appears first and
     * the request is sent only if the user taps OK; Cancel just closes it. Otherwise the request
     * goes out directly. Both paths return false at once, before the user answers.
     */
    private boolean verificarPermissao(final Activity act, final String PERMISSAO, String explicacao) {
        if ((ContextCompat.checkSelfPermission(act, PERMISSAO) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(act, PERMISSAO)) {

                // The parameters are final because this anonymous listener captures act and
                // PERMISSAO.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogo, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(act, new String[]{PERMISSAO}, REQUEST_PERMISSIONS_CODE);
                        }
                    }
                };

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);
                alertDialogBuilder.setTitle(act.getString(R.string.explica_permissao_titulo));
                alertDialogBuilder.setMessage(explicacao);
                alertDialogBuilder.setPositiveButton(act.getString(R.string.ok), listener);
                alertDialogBuilder.setNegativeButton(act.getString(R.string.cancelar), listener);
                alertDialogBuilder.show();

            }
            else {
                ActivityCompat.requestPermissions(act, new String[]{PERMISSAO}, REQUEST_PERMISSIONS_CODE);
            }
            return false;
        }

        return true;

    }

}
