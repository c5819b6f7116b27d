/*
 * Drives one screen for creating, viewing, editing and deleting a quiz question (Pergunta) with
 * five alternatives, one correct letter and a knowledge area, persisted through PerguntaDAO. The
 * integer estadoAtual controls the screen: ESTADO_DETALHE shows a stored question read-only,
 * ESTADO_EDICAO lets it be edited, and ESTADO_INSERCAO creates a new one. onCreate picks detail or
 * insertion from the intent extras, and onStart then fills the area spinner and, in detail, the
 * question itself. The edit menu item and the cancel button move the screen between detail and
 * editing, and Save dispatches on the state to insert or edit. Insert, edit and delete share one
 * failed-attempt counter. The ad banner is hidden and shown around the soft keyboard in the
 * editable states.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.jaldarel.meuquiz.Configuracao.Atividades;
import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Configuracao.Definicao;
import br.com.jaldarel.meuquiz.DAO.AreaConhecimentoDAO;
import br.com.jaldarel.meuquiz.DAO.PerguntaDAO;
import br.com.jaldarel.meuquiz.Model.AreaConhecimento;
import br.com.jaldarel.meuquiz.Model.Pergunta;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ActivityCadPerguntas extends ActivityBasica {

    // -------------------------------------------------------------------------------------------
    // ATRIBUTOS
    // -------------------------------------------------------------------------------------------
    // elementos de tela.
    private AdView adView;
    private ConstraintLayout layoutTela;
    /**
     * Set only when the options menu is inflated, which happens only in detail. It stays null in
     * the insertion flow, which is why setVisibleMenus checks it before use.
     */
    private Menu menuAtalhos;

    // botoes.
    private Button btnSalvar, btnExcluir, btnCancelar;

    // componentes de preenchimento.
    private Spinner spAreaConhecimento;
    private EditText edtEnunciado, edtAlternativaA, edtAlternativaB,
            edtAlternativaC, edtAlternativaD, edtAlternativaE;
    private CheckBox checAlternativaA, checAlternativaB, checAlternativaC,
            checAlternativaD, checAlternativaE;

    // logica.
    private List<AreaConhecimento> listaAreasConhecimento;
    /**
     * In detail this first holds only the two keys read from the intent, and buscarPergunta then
     * replaces it with the full stored question. In insertion it is null until inserirPergunta
     * creates a new one.
     */
    private Pergunta pergunta;
    /**
     * Area code the question had when it was loaded. editarPergunta passes it to the DAO along
     * with the question, whose area may have been changed through the spinner.
     */
    private int codAreaAntigo;
    private PerguntaDAO perguntaDAO;
    private AreaConhecimentoDAO areaConhecimentoDAO;

    // controle.
    private int estadoAtual;

    // LifeCicle
    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cad_perguntas);

        //inciando a variavel de tela para o metodo OnKeyBoard Shown/Hide
        idRootLaytout = R.id.cad_perguntas_constraint;
        // idRootLaytout must be assigned on the previous line before the keyboard listeners are
        // attached, because it names the root view they are attached to.
        attachKeyboardListeners();

        // ---------------------------- Configurando Layout
        /** inicio **/ // ------------------------------------------------------

        // configurando layout (Barra de ação da tela).
        getSupportActionBar().setTitle("Perguntas");
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and simply closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // resgatando conteiner principal do layout
        layoutTela = findViewById(R.id.cad_perguntas_constraint);

        // iniciando elementos de controle.
        menuAtalhos = null;

        // resgatando componentes de preenchimento.
        spAreaConhecimento = findViewById(R.id.cad_perguntas_spi_area_conhecimento);
        edtEnunciado = findViewById(R.id.cad_perguntas_edt_enunciado);
        edtAlternativaA = findViewById(R.id.cad_perguntas_edt_alternativaA);
        edtAlternativaB = findViewById(R.id.cad_perguntas_edt_alternativa_B);
        edtAlternativaC = findViewById(R.id.cad_perguntas_edt_alternativa_C);
        edtAlternativaD = findViewById(R.id.cad_perguntas_edt_alternativa_D);
        edtAlternativaE = findViewById(R.id.cad_perguntas_edt_alternativa_E);

        checAlternativaA = findViewById(R.id.cad_perguntas_chec_A);
        checAlternativaB = findViewById(R.id.cad_perguntas_chec_B);
        checAlternativaC = findViewById(R.id.cad_perguntas_chec_C);
        checAlternativaD = findViewById(R.id.cad_perguntas_chec_D);
        checAlternativaE = findViewById(R.id.cad_perguntas_chec_E);

        // The five listeners act only when a click leaves the box checked. marcarCheckBox then
        // unchecks the other four, so the boxes behave like a radio group. Unchecking the current
        // box leaves none checked, which getAlternativaCorreta reports as "F".
        checAlternativaA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    marcarCheckBox("A");
                }
            }
        });

        checAlternativaB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    marcarCheckBox("B");
                }
            }
        });
        checAlternativaC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    marcarCheckBox("C");
                }
            }
        });
        checAlternativaD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    marcarCheckBox("D");
                }
            }
        });
        checAlternativaE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    marcarCheckBox("E");
                }
            }
        });

        // resgatando botoes.
        btnSalvar = findViewById(R.id.cad_perguntas_btn_salvar);
        btnExcluir = findViewById(R.id.cad_perguntas_btn_excluir);
        btnCancelar = findViewById(R.id.cad_perguntas_btn_cancelar);

        // Save does not know the state itself; verificarInserirEditar decides between insert and
        // edit.
        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificarInserirEditar();
            }
        });
        btnExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excluirPergunta();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelar();
            }
        });

        // inicializando a propaganda
        this.jaCarregouPropaganda = false;
        adView = findViewById(R.id.cad_perguntas_banner);
        // The banner starts hidden, and only onAdLoaded or onHideKeyboard make it visible.
        adView.setVisibility(View.GONE); //não exibe a propaganda até que se estabilize as configuração
        adView.setAdListener(new AdListener() {
            // quando carrega, define a visibilidade da mensagem
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                jaCarregouPropaganda = true;
                // verifica se ta visivel o teclado antes de exibir a banner
                if ((estadoAtual != Definicao.ESTADO_EDICAO && estadoAtual != Definicao.ESTADO_INSERCAO) || !isKeyboardShowing) {
                    // The banner becomes visible unless the screen is editable (editing or insertion) with
                    // the keyboard up. jaCarregouPropaganda, set just above, lets the keyboard
                    // callbacks toggle the banner from now on.
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });

        // verifica se é de detalhe ou de insercao
        // Se os dois dados estiverem presentes na intent, a tela tem sera de detalhar
        if (getIntent().hasExtra("codigoAreaConhecimento") && getIntent().hasExtra("codPergunta")) {
            // Both extras are required for detail mode. For example, codigoAreaConhecimento=2 with
            // codPergunta=7 gives detail and a Pergunta holding only those keys. With only one of
            // the extras present, the screen falls through to insertion.
            estadoAtual = Definicao.ESTADO_DETALHE;
            pergunta = new Pergunta(getIntent().getExtras().getInt("codigoAreaConhecimento"),
                    getIntent().getExtras().getInt("codPergunta"));
            btnSalvar.setVisibility(View.GONE);
        }
        // Se não, a tela tem sera de cadastro
        else {
            // A new question has nothing to delete yet, so the delete button is hidden while Save
            // stays visible.
            estadoAtual = Definicao.ESTADO_INSERCAO;
            pergunta = null;
            btnExcluir.setVisibility(View.GONE);
        }

        /** fim **/ // --------------------------------------------------------
        // final de configuracao do layout.
    }


    @Override
    protected void onStart() {
        super.onStart();

        // iniciando elementos de logica.
        perguntaDAO = new PerguntaDAO(ActivityCadPerguntas.this);
        // The DAOs are created here rather than in onCreate, so they exist before
        // carregarEstadoDetalhe or carregarEstadoInsercao run below. They are recreated on every
        // start.
        areaConhecimentoDAO = new AreaConhecimentoDAO(ActivityCadPerguntas.this);

        // requisitando a propaganda qui acabou de voltar
        jaCarregouPropaganda = false;
        // A fresh ad is requested on every start. The flag was reset first, so the keyboard
        // callbacks leave the banner hidden until this request loads.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .addTestDevice(getString(R.string.admob_test_device))
                .build();
        adView.loadAd(adRequest);

        //carregando tela de acordo com a rotina de detalhe ou insercao
        if (estadoAtual == Definicao.ESTADO_DETALHE) {
            // Only detail and insertion reload here. If the activity restarts while editing, neither
            // branch runs and the form keeps whatever was typed.
            carregarEstadoDetalhe();
        }
        if (estadoAtual == Definicao.ESTADO_INSERCAO) {
            carregarEstadoInsercao();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // salva o menu no atributo.
        if (estadoAtual == Definicao.ESTADO_DETALHE) {
            // The edit and delete shortcuts exist only for a stored question. In insertion no menu
            // is inflated, yet true is still returned.
            getMenuInflater().inflate(R.menu.menu_cad_perguntas, menu);
            menuAtalhos = menu;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_cad_perguntas_editar:
                // Switches to editing without reloading anything; the fields already hold the
                // loaded question.
                carregarEstadoEdicao();
                break;
            case R.id.menu_cad_perguntas_excluir:
                excluirPergunta();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Overrides
    // ----------------------------------------------------------------------------------------------

    @Override
    protected void onShowKeyboard(int keyboardHeight) {
        //escondendo a propaganda

        if ((estadoAtual == Definicao.ESTADO_EDICAO || estadoAtual == Definicao.ESTADO_INSERCAO) && jaCarregouPropaganda) {
            // Hides the banner while typing, but only in the editable states and only after an ad
            // has loaded. The same conditions apply when onHideKeyboard shows it again.
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHideKeyboard() {
        // Moves focus to the root layout so that no text field keeps focus once the keyboard
        // closes.
        layoutTela.requestFocus();
        //exibindo a propaganda
        if ((estadoAtual == Definicao.ESTADO_EDICAO || estadoAtual == Definicao.ESTADO_INSERCAO) && jaCarregouPropaganda) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    // Metodos Principais
    // -------------------------------------------------------------------------------------------

    /**
     * Método que prepara a tela para o estado de inserir.
     */
    public void carregarEstadoInsercao() {
        // Clearing pergunta ensures inserirPergunta starts from a new object. The spinner is
        // filled from the database on each call.
        estadoAtual = Definicao.ESTADO_INSERCAO;
        pergunta = null;
        carregarListaAreasConhecimento();
    }

    public void carregarEstadoDetalhe() {
        estadoAtual = Definicao.ESTADO_DETALHE;
        // The area list must be loaded before buscarPergunta, because getIndiceArea searches
        // listaAreasConhecimento to choose the spinner position.
        carregarListaAreasConhecimento();
        buscarPergunta();
    }

    /**
     * Prepara a tela para o estado de edicao.
     */
    private void carregarEstadoEdicao() {
        // Enables every input, shows Save and hides Delete and the menu shortcuts. cancelar undoes
        // exactly these steps when it returns to detail.
        estadoAtual = Definicao.ESTADO_EDICAO;
        setEnableCampos(true);
        btnSalvar.setVisibility(View.VISIBLE);
        btnExcluir.setVisibility(View.GONE);
        setVisibleMenus(false);
    }

    // Metodos Auxiliares
    // -------------------------------------------------------------------------------------------

    /**
     * Metodo onde verifica em que estado esta a tela e chama os metodos para
     * inserir ou editar.
     */
    public void verificarInserirEditar() {
        // In detail nothing happens; Save is hidden in that state anyway.
        if (estadoAtual == Definicao.ESTADO_INSERCAO) {
            inserirPergunta();
        }

        if (estadoAtual == Definicao.ESTADO_EDICAO) {
            editarPergunta();
        }

    }

    /**
     * Shared by insert, edit and delete. It is incremented just before each DAO call and reset to
     * 0 on success. Failures 1 and 2 show a Snackbar, and the third and every later failure show
     * the error dialog, because the count stays at 3 or more. Failures of different operations add
     * to the same count.
     */
    private int numTentativas = 0;

    /**
     * Busca a pergunta no banco e preenche a tela em modo de detalhe.
     */
    private void buscarPergunta() {
        // Looks the question up using the keys already held in pergunta, then overwrites the field
        // with the result, which may be null.
        pergunta = perguntaDAO.buscarPergunta(
                this.pergunta.getCodAreaConhecimento(), this.pergunta.getCodPergunta());

        // trata caso de pergunta inexistente
        if (pergunta == null) {
            Comunicador.addNotificacaoCurta("Pergunta não existe.");
            // finish() alone does not stop this method, so the return is needed to avoid filling
            // the screen from a null question.
            finish();
            return;
        }

        // setando valores no atributo.
        this.codAreaAntigo = pergunta.getCodAreaConhecimento();

        // configurando valores na tela.
        spAreaConhecimento.setSelection(
                getIndiceArea(pergunta.getCodAreaConhecimento()));
        edtEnunciado.setText(pergunta.getEnunciado());
        edtAlternativaA.setText(pergunta.getAlternativaA());
        edtAlternativaB.setText(pergunta.getAlternativaB());
        edtAlternativaC.setText(pergunta.getAlternativaC());
        edtAlternativaD.setText(pergunta.getAlternativaD());
        edtAlternativaE.setText(pergunta.getAlternativaE());
        // Checks only the box for the stored letter. A value other than A to E leaves every box
        // unchecked.
        marcarCheckBox(pergunta.getAlternativaCorreta());

        // configurando o estado inicial da tela.
        setEnableCampos(false);
        btnExcluir.setVisibility(View.VISIBLE);
        btnSalvar.setVisibility(View.GONE);
        // Detail mode starts read-only with Delete available, so the keyboard is kept away.
        esconderTeclado();

    }

    private void inserirPergunta() {

        // verificando se esxcolheu uma alternativa.
        pergunta = new Pergunta();
        // pergunta is replaced before validation, so a rejected attempt leaves a fresh empty
        // object in the field. "F" means that no alternative is checked.
        if (getAlternativaCorreta().equals("F")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityCadPerguntas.this);
            alertDialog.setTitle("Alerta");
            alertDialog.setMessage("É necessário determinar qual a resposta correta.");
            alertDialog.setNeutralButton("OK", null);
            alertDialog.show();
            return;
        }

        // Counted only after validation passes, so a missing correct answer never adds to the
        // failure count.
        this.numTentativas++;

        // setando atributos nojbeto.
        pergunta.setAreaConhecimento(listaAreasConhecimento.get(
                spAreaConhecimento.getSelectedItemPosition()));
        // The area above is taken by spinner position, which matches the index in
        // listaAreasConhecimento because the adapter was built from that list in the same order.
        pergunta.setEnunciado(edtEnunciado.getText().toString());
        pergunta.setAlternativaA(edtAlternativaA.getText().toString());
        pergunta.setAlternativaB(edtAlternativaB.getText().toString());
        pergunta.setAlternativaC(edtAlternativaC.getText().toString());
        pergunta.setAlternativaD(edtAlternativaD.getText().toString());
        pergunta.setAlternativaE(edtAlternativaE.getText().toString());
        pergunta.setAlternativaCorreta(getAlternativaCorreta());

        // tentando salvar a pergunta.
        if (perguntaDAO.inserirPergunta(pergunta)) {
            // On success the counter is cleared, and the message goes through Comunicador because
            // this screen closes right away.
            this.numTentativas = 0;
            Comunicador.addNotificacaoCurta("Incluído com sucesso!");
            this.finish(); // fechando tela.
        } else {
            // The count includes this attempt. For example, a first failure gives numTentativas =
            // 1, so the Snackbar is shown; the third consecutive failure reaches 3 and shows the
            // dialog instead.
            if (this.numTentativas < 3) { // se não atingiu o limite.
                Snackbar.make(layoutTela, "Erro inesperado, tente novamente.",
                        Snackbar.LENGTH_LONG).setAction("OK", null).show();
            } else { // se ultrapassou o número de tentativas.
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                        ActivityCadPerguntas.this);
                alertDialog2.setTitle("Erro");
                alertDialog2.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");
                alertDialog2.setPositiveButton("OK", null);
                alertDialog2.show();
            }
        }
    }

    // ----------------------------------------------------------------------------------------------

    /**
     * Metodo que prepara e edita a pergunta.
     */
    private void editarPergunta() {

        // verificando se esxcolheu uma alternativa.
        if (getAlternativaCorreta().equals("F")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityCadPerguntas.this);
            alertDialog.setTitle("Alerta");
            alertDialog.setMessage("É necessário determinar qual a resposta correta.");
            alertDialog.setPositiveButton("OK", null);
            alertDialog.show();
            return;
        }

        // Validation is the same as in inserirPergunta, but here the existing pergunta loaded in
        // detail mode is updated, so its question code is kept.
        this.numTentativas++;

        // colocando atributos no objeto.
        pergunta.setAreaConhecimento(listaAreasConhecimento.get(
                spAreaConhecimento.getSelectedItemPosition()));
        pergunta.setEnunciado(edtEnunciado.getText().toString());
        pergunta.setAlternativaA(edtAlternativaA.getText().toString());
        pergunta.setAlternativaB(edtAlternativaB.getText().toString());
        pergunta.setAlternativaC(edtAlternativaC.getText().toString());
        pergunta.setAlternativaD(edtAlternativaD.getText().toString());
        pergunta.setAlternativaE(edtAlternativaE.getText().toString());
        pergunta.setAlternativaCorreta(getAlternativaCorreta());

        // tentando salvar pergunta.
        if (perguntaDAO.editarPergunta(pergunta, codAreaAntigo)) {
            // The edited question is handed to Atividades.setPergModificada before closing, so
            // that other code can pick up the change.
            numTentativas = 0;
            Comunicador.addNotificacaoCurta("Editado com sucesso!");
            Atividades.setPergModificada(pergunta);
            finish();
        } else {
            if (numTentativas < 3) { // se não atingiu o limite.
                Snackbar.make(layoutTela, "Erro inesperado, tente novamente.",
                        Snackbar.LENGTH_LONG).setAction("OK", null).show();
            } else { // numero de tentativas atingiu o limite.
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                        ActivityCadPerguntas.this);
                alertDialog2.setTitle("Erro");
                alertDialog2.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");
                alertDialog2.setNeutralButton("OK", null);
                alertDialog2.show();
            }
        }
    }

    // ----------------------------------------------------------------------------------------------

    private void excluirPergunta() {

        //setando o alert para a tela
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {    //pegando o clique do usuário
                    //caso sim
                    case DialogInterface.BUTTON_POSITIVE:
                        // The counter moves only when the user confirms. The "Não" button reaches
                        // this switch too, matches no case and does nothing.
                        numTentativas++;
                        //e excluindo a pergunta
                        if (perguntaDAO.excluirPergunta(pergunta.getCodAreaConhecimento(), pergunta.getCodPergunta())) {
                            //caso consiga atualiza o num de tentativas
                            numTentativas = 0;
                            Comunicador.addNotificacaoCurta("Excluído com sucesso!");
                            Atividades.setEstado(Atividades.INSERCAO); // a lista de origem recarrega tudo
                            finish();
                        } else {    //senão informa ao usuário que houve um erro e inicia uma contagem de tentativas
                            if (numTentativas < 3) {
                                Snackbar.make(layoutTela, "Erro inesperado, tente novamente.",
                                        Snackbar.LENGTH_LONG).setAction("OK", null).show();
                            } else {
                                //caso já tenha feito 3 tentativas, ele mostra que auqi ocorreu um erro especifico
                                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                                        ActivityCadPerguntas.this);
                                alertDialog2.setTitle("Erro");
                                alertDialog2.setMessage("Está ocorrendo um erro nessa operação, por favor entre em contato com o desenvolvedor.");
                                alertDialog2.setNeutralButton("OK", null);
                                alertDialog2.show();
                            }
                        }
                        break;
                }
            }
        };

        //exibe o alert prara o usuário
        AlertDialog.Builder constroutorAlerta = new AlertDialog.Builder(this);
        // One listener serves both buttons, and the switch on which tells them apart. The delete
        // itself happens only inside the callback, after this method has returned.
        constroutorAlerta.setMessage("Tem certeza que deseja excluir?").setPositiveButton("Sim",
                dialogClickListener).setNegativeButton("Não", dialogClickListener).show();
    }

    // ----------------------------------------------------------------------------------------------

    /**
     * Método para cancelar as operações.
     */
    public void cancelar() {
        // Leaving editing returns to detail mode. buscarPergunta reloads the stored question, so
        // text typed during editing is dropped, and it also disables the fields, sets the buttons
        // and hides the keyboard.
        if (estadoAtual == Definicao.ESTADO_EDICAO) { //verifica qual é o estado da tela
            //edição
            buscarPergunta();
            setVisibleMenus(true);
            estadoAtual = Definicao.ESTADO_DETALHE;
        } else {
            // In detail and insertion modes, cancel closes the screen without saving.
            finish();
        }
    }

    // ----------------------------------------------------------------------------------------------

    /**
     * Método que carrega as areas de conhecimento forçadamente.
     */
    private void carregarListaAreasConhecimento() {
        // Rebuilds both the model list and the spinner on every call, keeping index i of
        // listaAreasConhecimento aligned with spinner position i. Setting a new adapter resets the
        // spinner's selection.
        List<String> listaString = new ArrayList<>();

        // carregaando lista pra string.
        listaAreasConhecimento = areaConhecimentoDAO.buscarAreasConhecimento();
        // convertendo lista para string
        for (AreaConhecimento area : listaAreasConhecimento) {
            listaString.add(area.getNome());
        }

        // criando adaptador e setando no spinner.
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(
                ActivityCadPerguntas.this, R.layout.spinner_item_personalizado, listaString);

        //passando os dados para o spinner
        spAreaConhecimento.setAdapter(adaptador);
    }

    // ----------------------------------------------------------------------------------------------

    /**
     * Método que determina qual será a alternativa selecionada.
     */
    private void marcarCheckBox(String marcar) {

        // marcando todas as checkbox e desmarcando as nao escolhidas.
        checAlternativaA.setChecked(true);
        // Every box is checked first, and then each box whose letter differs from marcar is
        // unchecked. For example, marcar = "C" leaves only C checked, while "F" leaves none
        // checked.
        checAlternativaB.setChecked(true);
        checAlternativaC.setChecked(true);
        checAlternativaD.setChecked(true);
        checAlternativaE.setChecked(true);

        if (!marcar.equals("A"))
            checAlternativaA.setChecked(false);
        if (!marcar.equals("B"))
            checAlternativaB.setChecked(false);
        if (!marcar.equals("C"))
            checAlternativaC.setChecked(false);
        if (!marcar.equals("D"))
            checAlternativaD.setChecked(false);
        if (!marcar.equals("E"))
            checAlternativaE.setChecked(false);

    }

    // ----------------------------------------------------------------------------------------------

    /**
     * Metodo que retorna em forma de String, a alternativa correta
     * ("F" quando nenhuma esta marcada).
     */
    private String getAlternativaCorreta() {
        // Boxes are tested from A to E and the first checked one wins. Since marcarCheckBox keeps
        // at most one box checked, the order matters only if that rule is bypassed.
        if (checAlternativaA.isChecked()) {
            return "A";
        }
        if (checAlternativaB.isChecked()) {
            return "B";
        }
        if (checAlternativaC.isChecked()) {
            return "C";
        }
        if (checAlternativaD.isChecked()) {
            return "D";
        }
        if (checAlternativaE.isChecked()) {
            return "E";
        }
        return "F";
    }

    // ----------------------------------------------------------------------------------------------

    /**
     * Método que retorna qual é a posição da área no spinner.
     */
    private int getIndiceArea(int codArea) {
        // Linear search by area code. When the code is not found, or the list is empty, it returns
        // 0, so the spinner shows the first area.
        for (int i = 0; i < this.listaAreasConhecimento.size(); i++) {
            if (this.listaAreasConhecimento.get(i).getCodAreaConhecimento()
                    == codArea) {
                return i;
            }
        }
        return 0;
    }

    // -----------------------------------------------------------------------------------------

    /**
     * Metodo que seta o enable nos campos da tela.
     */
    private void setEnableCampos(boolean valor) {
        // The spinner, the six text fields and the five checkboxes are always switched together.
        // false is used for detail mode and true for editing.
        spAreaConhecimento.setEnabled(valor);
        edtEnunciado.setEnabled(valor);
        edtAlternativaA.setEnabled(valor);
        edtAlternativaB.setEnabled(valor);
        edtAlternativaC.setEnabled(valor);
        edtAlternativaD.setEnabled(valor);
        edtAlternativaE.setEnabled(valor);
        checAlternativaA.setEnabled(valor);
        checAlternativaB.setEnabled(valor);
        checAlternativaC.setEnabled(valor);
        checAlternativaD.setEnabled(valor);
        checAlternativaE.setEnabled(valor);
    }

    // ----------------------------------------------------------------------------------------------

    /**
     * Método para setar a visibilidade dos botões do menu.
     */
    private void setVisibleMenus(boolean valor) {
        // menuAtalhos is null whenever no menu was inflated, as in insertion mode, so the items
        // are changed only when it exists.
        if (menuAtalhos != null) {
            menuAtalhos.findItem(R.id.menu_cad_perguntas_editar).setVisible(valor);
            menuAtalhos.findItem(R.id.menu_cad_perguntas_excluir).setVisible(valor);
        }
    }

    //oculta o teclado
    public void esconderTeclado() {
        // Changes the window's soft-input mode rather than closing the keyboard through the input
        // method service.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
    }
}
