/*
 * Screen that shows, inserts, edits or deletes one knowledge area through AreaConhecimentoDAO.
 * onCreate picks the mode from the optional "codAreaConhecimento" extra: present means view mode,
 * with the record loaded in onStart; absent means insert mode. The options menu switches view mode
 * to edit mode, and cancelar goes back to view mode or closes the screen. Every save or delete
 * that succeeds posts a short notification through Comunicador and finishes; failures share one
 * retry counter that escalates from a snackbar to an error dialog. A banner ad stays hidden until
 * it has loaded.
 */
package br.com.jaldarel.meuquiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Configuracao.Definicao;
import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.Model.AreaConhecimento;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ActivityCadAreasConhecimento extends ActivityBasica{

    /**
     * Null in insert mode until saving; in view mode it first holds only the code and is then
     * replaced by the record from the DAO.
     */
    private AreaConhecimento areaConhecimento;
    private AreaConhecimentoDAO areaConhecimentoDAO;

    private EditText edtNome, edtDescricao;
    private Button btnSalvar, btnExcluir, btnCancelar;
    private Menu menuAtalhos;
    private ConstraintLayout layoutTela;
    private AdView adView;

    /**
     * Shared by insert, edit and delete and reset to 0 on any success. Failures 1 and 2 show a
     * snackbar; the third and later show a dialog.
     */
    private int numTentativas = 0;
    //MODOS 1 = visualizar, 2 = editar, 3 = inserir;
    private int estadoAtual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cad_areas_conhecimento);
        // Set before attachKeyboardListeners because the base class finds the root view by this
        // id.
        idRootLaytout = R.id.cad_areas_constraint;
        attachKeyboardListeners();

        getSupportActionBar().setTitle("Área conhecimento");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutTela = findViewById(R.id.cad_areas_constraint);
        edtNome = findViewById(R.id.cad_areas_edt_nome);
        edtDescricao = findViewById(R.id.cad_areas_edt_descricao);
        btnSalvar = findViewById(R.id.cad_area_btn_salvar);
        btnExcluir = findViewById(R.id.cad_area_btn_excluir);
        btnCancelar = findViewById(R.id.cad_areas_btn_cancelar);

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verificarInserirEditar();
            }
        });
        btnExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                excluirAreaConhecimento();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelar();
            }
        });

        // Becomes true only in onAdLoaded.
        jaCarregouPropaganda = false;
        adView = findViewById(R.id.cad_areas_banner);
        // The banner takes no space until an ad arrives; onAdLoaded makes it visible.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                jaCarregouPropaganda = true;
                adView.setVisibility(View.VISIBLE);
            }
        });


        //Pega o parametro, se existir habilita modo edição ou visualização
        if (this.getIntent().hasExtra("codAreaConhecimento")) {
            // View mode: the code comes from the extra, but the fields are filled later by
            // buscarArea in onStart, and save is hidden.
            estadoAtual = Definicao.ESTADO_DETALHE;
            areaConhecimento = new AreaConhecimento();
            areaConhecimento.setCodAreaConhecimento(this.getIntent().getExtras().getInt("codAreaConhecimento"));
            btnSalvar.setVisibility(View.GONE);
        }
        // Se nao for, habilita modo de inserir
        else {
            // Insert mode has nothing to delete, so the delete button is hidden and the name field
            // gets focus.
            estadoAtual = Definicao.ESTADO_INSERCAO;
            areaConhecimento = null;
            btnExcluir.setVisibility(View.GONE);
            edtNome.requestFocus();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The DAO is created here rather than in onCreate, so the button and menu handlers depend
        // on onStart having run first.
        areaConhecimentoDAO = new AreaConhecimentoDAO(this);

        jaCarregouPropaganda = false;
        // A new ad is requested every time the screen starts.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .addTestDevice(getString(R.string.admob_test_device))
                .build();
        adView.loadAd(adRequest);


        // Only view mode reloads the record; in edit mode the values already in the fields are
        // kept.
        if (estadoAtual == Definicao.ESTADO_DETALHE) {
            buscarArea();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (estadoAtual == Definicao.ESTADO_DETALHE) {
            // The menu exists only in view mode, so menuAtalhos is set only there; insert mode
            // shows no edit or delete items.
            getMenuInflater().inflate(R.menu.menu_cad_areas_conhecimento, menu);
            menuAtalhos = menu;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //seta de voltar na action bar
            case android.R.id.home:
                // The up arrow simply closes the screen without saving.
                finish();
                break;
            //editar no menu pendente
            case R.id.cad_area_menu_editar_area:
                habilitarEdicao();
                break;
            //excluir no menu pendente
            case R.id.cad_area_menu_excluir:
                excluirAreaConhecimento();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    protected void onShowKeyboard(int keyboardHeight) {
    }

    @Override
    protected void onHideKeyboard() {
        // Moving focus to the layout takes it away from the text field once the keyboard closes.
        layoutTela.requestFocus();
    }


    public void cancelar() {
        // Leaving edit mode restores view mode: buscarArea shows the stored record again, disables
        // the fields, brings the delete button back and hides the keyboard; the menu items come back.
        if (estadoAtual == Definicao.ESTADO_EDICAO) {
            buscarArea();
            menuAtalhos.findItem(R.id.cad_area_menu_editar_area).setVisible(true);
            menuAtalhos.findItem(R.id.cad_area_menu_excluir).setVisible(true);
            estadoAtual = Definicao.ESTADO_DETALHE;
        } else {
            // In view or insert mode, cancel just closes the screen.
            finish();
        }

    }

    public void verificarInserirEditar() {
        // The two checks are separate ifs; a failed insert stays in insert mode, so the edit
        // branch never runs after it.
        if (estadoAtual == Definicao.ESTADO_INSERCAO) {
            inserirAreaConhecimento();
        }

        if (estadoAtual == Definicao.ESTADO_EDICAO) {
            editarAreaConhecimento();
        }

    }

    public void inserirAreaConhecimento() {
        // The attempt counts before the DAO call, so the first failure makes the counter 1.
        ++numTentativas;
        String nome = "", descricao = "";

        // An empty field is passed to the new object as an empty string.
        if (!edtNome.getText().toString().isEmpty()) {
            nome = edtNome.getText().toString();
        }
        if (!edtDescricao.getText().toString().isEmpty()) {
            descricao = edtDescricao.getText().toString();
        }
        areaConhecimento = new AreaConhecimento(nome, descricao);
        // The DAO reports success as a boolean; only true closes the screen.
        if (areaConhecimentoDAO.inserirAreaConhecimento(areaConhecimento)) {//inserir
            numTentativas = 0;
            Comunicador.addNotificacaoCurta("Incluído com sucesso!");
            finish();

        } else {

            // Example: with the counter at 2, a failure shows a snackbar; at 3 it shows the dialog
            // asking the user to contact the developer.
            if (numTentativas < 3) {
                Snackbar.make(layoutTela, "Erro inesperado, tente novamente.", Snackbar.LENGTH_LONG)
                        .setAction("OK", null).show();
            } else {
                AlertDialog.Builder popUpErro = new AlertDialog.Builder(this);
                popUpErro.setTitle("Erro");
                popUpErro.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");
                popUpErro.setNeutralButton("OK", null);
                popUpErro.show();
            }


        }
    }

    public void editarAreaConhecimento() {
        ++numTentativas;
        // A blank field leaves the loaded value unchanged, so clearing the name keeps the stored
        // name.
        if (!edtNome.getText().toString().isEmpty()) {
            areaConhecimento.setNome(edtNome.getText().toString());
        }
        if (!edtDescricao.getText().toString().isEmpty()) {
            areaConhecimento.setDescricao(edtDescricao.getText().toString());
        }
        if (areaConhecimentoDAO.editarAreaConhecimento(areaConhecimento)){
            numTentativas = 0;
            Comunicador.addNotificacaoCurta("Editado com sucesso!");
            finish();
        } else {

            if (numTentativas < 3) {
                Snackbar.make(layoutTela, "Erro inesperado, tente novamente.", Snackbar.LENGTH_LONG)
                        .setAction("OK", null).show();
            } else {
                AlertDialog.Builder popUpErro = new AlertDialog.Builder(this);
                popUpErro.setTitle("Erro");
                popUpErro.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");
                popUpErro.setNeutralButton("OK", null);
                popUpErro.show();
            }

        }
    }

    public void excluirAreaConhecimento() {

        String mensagem;
        // The question count is read before confirming so the message can warn how many questions
        // are deleted with the area, for example "suas 5 perguntas".
        int quantPerguntas = areaConhecimentoDAO.getQuantPerguntas(areaConhecimento.getCodAreaConhecimento());
        if (quantPerguntas > 0) {
            mensagem = "Essa Área possui perguntas, excluir " + areaConhecimento.getNome() + " implica em excluir suas " + quantPerguntas + " perguntas.\nRealmente quer excluir?";
        } else {
            mensagem = "Tem certeza que deseja excluir?";
        }


        // One listener serves both buttons; only the positive one acts, and "Não" just closes the
        // dialog.
        DialogInterface.OnClickListener dialogClickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int res) {
                        if (res == DialogInterface.BUTTON_POSITIVE) {
                            // The retry counter advances only when the user has confirmed the
                            // deletion.
                            ++numTentativas;
                            if (areaConhecimentoDAO.excluirAreaConhecimento(areaConhecimento.getCodAreaConhecimento())){
                                numTentativas = 0;
                                Comunicador.addNotificacaoCurta("Excluído com sucesso!");
                                finish();

                            } else {

                                if (numTentativas < 3) {
                                    Snackbar.make(layoutTela, "Erro inesperado, tente novamente.", Snackbar.LENGTH_LONG)
                                            .setAction("OK", null).show();
                                } else {
                                    AlertDialog.Builder popUpErro = new AlertDialog.Builder(ActivityCadAreasConhecimento.this);
                                    popUpErro.setTitle("Erro");
                                    popUpErro.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");
                                    popUpErro.setNeutralButton("OK", null);
                                    popUpErro.show();
                                }

                            }
                        }
                    }
                };
        AlertDialog.Builder popup = new AlertDialog.Builder(this);
        popup.setTitle("Confirmar exclusão");
        popup.setMessage(mensagem);
        popup.setPositiveButton("Sim", dialogClickListener);
        popup.setNegativeButton("Não", dialogClickListener);
        popup.show();
    }


    private void buscarArea() {

        // Replaces the code-only object with the stored record; null means no record has that
        // code.
        areaConhecimento = areaConhecimentoDAO.buscarAreaConhecimento(areaConhecimento.getCodAreaConhecimento());

        if (areaConhecimento == null){
            Comunicador.addNotificacaoCurta("Área não existe.");
            finish();
            // The return keeps the code below from touching the null object after finish.
            return;
        }

        edtNome.setText(areaConhecimento.getNome());
        // In view mode the fields only display values until habilitarEdicao enables them.
        edtNome.setEnabled(false);
        edtDescricao.setText(areaConhecimento.getDescricao());
        edtDescricao.setEnabled(false);
        btnExcluir.setVisibility(View.VISIBLE);
        btnSalvar.setVisibility(View.GONE);

        esconderTeclado();
    }

    private void habilitarEdicao(){
        // Edit mode makes verificarInserirEditar take the edit path and makes cancelar return to
        // view mode.
        estadoAtual = Definicao.ESTADO_EDICAO;
        edtNome.setEnabled(true);
        edtDescricao.setEnabled(true);
        // Focus goes to the layout instead of a field, so the keyboard does not open on its own.
        layoutTela.requestFocus();
        btnSalvar.setVisibility(View.VISIBLE);
        btnExcluir.setVisibility(View.GONE);
        // Edit and delete are hidden while editing; cancelar makes them visible again.
        menuAtalhos.findItem(R.id.cad_area_menu_editar_area).setVisible(false);
        menuAtalhos.findItem(R.id.cad_area_menu_excluir).setVisible(false);

    }

    public void esconderTeclado() {
        // Sets the window's soft input mode to always hidden, so the keyboard is not shown for
        // this window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
