/*
 * Lets the user edit the stored name, the font sizes for the question text and the alternatives,
 * and whether alternatives are shuffled, previewing each size on a sample TextView.
 * carregarValores fills the widgets from Configuracao, and jaCarregouValores keeps the spinner
 * listeners idle until that fill ends. salvar and restaurarPadrao write through ConfiguracaoDAO,
 * then ask the activity to reload the configuration, show the queued message and open the start
 * screen. numTentativas is shared by both to escalate repeated failures. Sizes are held as labels
 * such as "14pt" and turned into numbers by apenasNumeros.
 */
package br.com.jaldarel.meuquiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Configuracao.Configuracao;
import br.com.jaldarel.meuquiz.DAO.ConfiguracaoDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentConfiguracao extends FragmentoBasico {
    private ConstraintLayout layoutTela;
    private Spinner spEnunciado;
    private Spinner spAlternativas;
    private TextView txtEnunciado;
    private TextView txtAlternativas;
    private EditText edtNome;
    private Switch swEmbaralhar;
    private Button btnSalvar;
    private Button btnRestValPadrao;
    /**
     * These labels are shown in both spinners. A spinner position maps to a label here, and the
     * number in that label is both the preview size in sp and the value saved.
     */
    private List<String> listaTamanhosFonte;
    private ConfiguracaoDAO configuracaoDAO;
    /**
     * Counts failed writes in a row, from salvar and restaurarPadrao together, and is reset to
     * zero on any success.
     */
    private int numTentativas;
    /**
     * Stays false until carregarValores ends, so selection events during the first fill don't
     * resize the previews.
     */
    private boolean jaCarregouValores = false;
    /**
     * This class keeps its own activity reference, set in setActMain together with the DAO.
     */
    private ActivityMain actMain;

    @Override
    public void setActMain(ActivityMain actMain) {
        configuracaoDAO = new  ConfiguracaoDAO(actMain);
        this.actMain = actMain;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_configuracao, container, false);
        layoutTela = v.findViewById(R.id.frag_conf_constraint);
        edtNome = v.findViewById(R.id.frag_conf_edt_nome);
        spEnunciado = v.findViewById(R.id.frag_conf_spn_font_enunciado);
        txtEnunciado = v.findViewById(R.id.frag_conf_txt_exp_enunciado);
        spAlternativas = v.findViewById(R.id.frag_conf_spn_font_alternativas);
        txtAlternativas = v.findViewById(R.id.frag_conf_txt_exp_alternativas);
        swEmbaralhar = v.findViewById(R.id.frag_conf_swt_embarralhar);

        spEnunciado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Before loading finishes, the event is ignored. Afterwards the picked label sets
                // the preview size; for example, "18pt" at position 5 sets the preview to 18 sp.
                if (jaCarregouValores)
                {
                    txtEnunciado.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(apenasNumeros(listaTamanhosFonte.get(i))));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spAlternativas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (jaCarregouValores)
                {
                    txtAlternativas.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(apenasNumeros(listaTamanhosFonte.get(i))));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btnSalvar = v.findViewById(R.id.frag_conf_btn_salvar);
        btnRestValPadrao = v.findViewById(R.id.frag_conf_btn_rest_val_pad);
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvar();
            }
        });
        btnRestValPadrao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restaurarPadrao();
            }
        });
        carregarValores();
        return v;
    }
    @Override
    public void acaoEsconderTeclado(){layoutTela.requestFocus();}

    private void carregarValores(){
        // The list is rebuilt on each call, so a second call from restaurarPadrao starts from the
        // same nine sizes.
        listaTamanhosFonte= new ArrayList<>(Arrays.asList("8pt", "10pt", "12pt", "14pt", "16pt", "18pt", "20pt", "22pt", "24pt"));
        //Preencher campos
        if (!Configuracao.getNome().equals("Seu nome")){edtNome.setText(Configuracao.getNome());}
        // One adapter serves both spinners because they offer the same sizes.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_personalizado, listaTamanhosFonte);
        spEnunciado.setAdapter(adapter);
        spAlternativas.setAdapter(adapter);
        //posicao tamanhos de fontes
        spEnunciado.setSelection(listaTamanhosFonte.indexOf(Configuracao.getTamFontEnunciado()+"pt"));
        // A stored size is matched by its label; for example, 18 becomes "18pt", which is at index
        // 5.
        spAlternativas.setSelection(listaTamanhosFonte.indexOf(Configuracao.getTamFontAlternativas()+"pt"));
        //switch
        swEmbaralhar.setChecked(Configuracao.isEmbaralharAlternativas());
        //atualiza visualizações de tamanhos de fontes
        atualizarTamanhosFontes();
        //determina fim do processo de carregamento
        jaCarregouValores = true;
    }
    private void salvar(){
        // The attempt is counted before the write. The third failure in a row, counting salvar and
        // restore together, switches from a message to the error dialog.
        numTentativas++;
        //captura dados
        String lNome = Configuracao.getNome();
        // An empty field keeps the current name rather than saving a blank one.
        if(!edtNome.getText().toString().equals("")){lNome=edtNome.getText().toString();}
        // The sizes are read from the spinner positions, not from the previews.
        int lTamFontEnunciado = Integer.parseInt(apenasNumeros(listaTamanhosFonte.get(spEnunciado.getSelectedItemPosition())));
        int lTamFontAlternativas = Integer.parseInt(apenasNumeros(listaTamanhosFonte.get(spAlternativas.getSelectedItemPosition())));
        boolean lEmbaralhar = swEmbaralhar.isChecked();

        // On success the counter resets, and the activity reloads the configuration before the app
        // moves to the start screen.
        if(configuracaoDAO.editarConfiguracao(lNome, lTamFontEnunciado, lTamFontAlternativas, lEmbaralhar)){
            numTentativas = 0;
            Comunicador.addNotificacaoCurta("Configurações salvas!");
            actMain.carregarConfiguracao();
            actMain.exibeNotificacao();
            actMain.abrirTelaInicio();
        }else{
            // With numTentativas at 1 or 2, a long message is queued and shown. From 3 on, the
            // dialog appears instead, and it keeps appearing until a write succeeds.
            if(numTentativas<3) {
                Comunicador.addNotificacaoLonga("Erro inesperado, tente novamente.");
                actMain.exibeNotificacao();
            }else{
                AlertDialog.Builder alerta = new AlertDialog.Builder(getActivity());
                alerta.setTitle("Erro");
                alerta.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");
                alerta.setNeutralButton("OK", null);
                alerta.show();
            }
        }
    }
    private void restaurarPadrao(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                switch(which){
                    case DialogInterface.BUTTON_POSITIVE:
                        numTentativas++;
                        // The defaults are 22 for the question text, 18 for the alternatives and
                        // shuffling on, and the current name is kept.
                        if (configuracaoDAO.editarConfiguracao(Configuracao.getNome(), 22, 18, true)){
                            numTentativas = 0;
                            Comunicador.addNotificacaoCurta("Configurações restauradas!");
                            actMain.carregarConfiguracao();
                            actMain.exibeNotificacao();
                            // This runs after the configuration is reloaded, so the widgets are
                            // filled again from Configuracao. The previews are sized directly by
                            // atualizarTamanhosFontes.
                            carregarValores();
                            actMain.abrirTelaInicio();
                        }else{
                            if(numTentativas<3) {
                                Comunicador.addNotificacaoLonga("Erro inesperado, tente novamente.");
                                actMain.exibeNotificacao();
                            }else{
                                AlertDialog.Builder alerta = new AlertDialog.Builder(getActivity());
                                alerta.setTitle("Erro");
                                alerta.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");
                                alerta.setNeutralButton("OK", null);
                                alerta.show();
                            }
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        // The write happens only when the user confirms; the negative button does nothing.
        new AlertDialog.Builder(getContext())
                .setMessage("Tem certeza que deseja restaurar os valores padrões? Todas as alterações serão perdidas.")
                .setPositiveButton("Sim", dialogClickListener)
                .setNegativeButton("Não", dialogClickListener)
                .show();
    }
    private void atualizarTamanhosFontes(){
        // Sizes the previews from the current spinner positions. carregarValores needs this
        // because the listeners are still idle at that point.
        txtEnunciado.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(apenasNumeros(listaTamanhosFonte.get(spEnunciado.getSelectedItemPosition()))));
        txtAlternativas.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(apenasNumeros(listaTamanhosFonte.get(spAlternativas.getSelectedItemPosition()))));
    }
    private String apenasNumeros(String value)
    {
    String result = "";
        for (int x = 0; x < value.length(); x++)
        {
            // Keeps only the digit characters, in order, so "14pt" gives "14". A string with no
            // digits gives "", which Integer.parseInt rejects with NumberFormatException.
            if (value.charAt(x) == '0' || value.charAt(x) == '1' || value.charAt(x) == '2' || value.charAt(x) == '3' || value.charAt(x) == '4' || value.charAt(x) == '5' || value.charAt(x) == '6' || value.charAt(x) == '7' || value.charAt(x) == '8' || value.charAt(x) == '9'){
                result = result + value.charAt(x);
            }
        }
        return result;
    }
}
