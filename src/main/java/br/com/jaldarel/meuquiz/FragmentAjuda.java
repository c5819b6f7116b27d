/*
 * Help screen fragment: it shows the app version and offers three ways to write to the support
 * address. The version label is the "versao" string resource followed by " v" and the package
 * versionName, or "0.0.0" if the package lookup fails. Both buttons and the email text build the
 * same email intent addressed to the support address from resources, and they differ only in
 * subject and chooser title. A toast reports when no email app can take the intent.
 */
package br.com.jaldarel.meuquiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class FragmentAjuda extends Fragment {

    private Button btnSugestao, btnProblema;
    private TextView txtVersaoApp, txtEndEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_ajuda, container, false);

        btnSugestao = view.findViewById(R.id.frag_ajuda_btn_sugestao);
        btnProblema = view.findViewById(R.id.frag_ajuda_btn_problema);
        txtVersaoApp = view.findViewById(R.id.frag_ajuda_txt_versao_app);
        txtEndEmail  = view.findViewById(R.id.txtEnderecoEmail);

        btnSugestao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enviarSugestao();
            }
        });

        btnProblema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enviarProblema();
            }
        });

        // The email text works as a third contact button, with a general subject.
        txtEndEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enviarEmail();
            }
        });

        //Carrega a versão do aplicativo
        buscarVersaoApp();

        return view;

    }

    private void buscarVersaoApp(){
        String versao;

        versao = getString(R.string.versao) + " v";
        try {
            // Reads the installed package's own info; flags 0 asks for no extra data.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versao += pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versao += "0.0.0";
        }

        txtVersaoApp.setText(versao);
    }

    /**
     * Opens a chooser for an email with an improvement-suggestion subject.
     */
    private void enviarSugestao(){
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages.
        email.setType("message/rfc822");
        // EXTRA_EMAIL expects an array of recipients; here it holds only the support address.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_suporte)});
        email.putExtra(Intent.EXTRA_SUBJECT, "Sugestão de melhoria MeuQuiz");
        try {
            // the user can choose the email client
            startActivity(Intent.createChooser(email, "Enviar sugestão..."));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Você não possui um cliente de email instalado.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as enviarSugestao, with a subject for reporting errors or problems.
     */
    private void enviarProblema(){
        Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_suporte)});
            email.putExtra(Intent.EXTRA_SUBJECT, "Erro ou problema MeuQuiz");
            try {
                // the user can choose the email client
                startActivity(Intent.createChooser(email, "Enviar problema..."));

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(), "Você não possui um cliente de email instalado.", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Same flow as the other two senders, with a general contact subject.
     */
    private void enviarEmail(){
        Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("message/rfc822");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_suporte)});
            email.putExtra(Intent.EXTRA_SUBJECT, "Contato");
            try {
                // the user can choose the email client
                startActivity(Intent.createChooser(email, "Enviar email..."));

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(), "Você não possui um cliente de email instalado.", Toast.LENGTH_SHORT).show();
            }
    }

}
