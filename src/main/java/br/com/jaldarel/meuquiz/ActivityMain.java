/*
 * Hosts the quiz app's main screen: a toolbar, a side drawer and one content fragment that is
 * swapped as the user moves between the start, statistics, questions, knowledge-areas, settings
 * and help screens. The telaAtual field records which screen is showing; it decides which toolbar
 * actions are visible, where search text and keyboard events go, and what add, back and finish do.
 * The list fragments call back into habilitarSelecao, setQuantSelecionados and desabilitarSelecao
 * to switch the toolbar into and out of multi-selection mode, tracked separately in
 * subEstadoAtual. Creation also sets up a banner ad and the rate-this-app prompt.
 */
package br.com.jaldarel.meuquiz;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.jaldarel.meuquiz.Configuracao.Atividades;
import br.com.jaldarel.meuquiz.Configuracao.Avaliacao;
import br.com.jaldarel.meuquiz.Configuracao.Comunicador;
import br.com.jaldarel.meuquiz.Configuracao.Configuracao;
import br.com.jaldarel.meuquiz.DAO.ConfiguracaoDAO;
import br.com.jaldarel.meuquiz.Model.Notificacao;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.tjeannin.apprate.AppRate;

/**
 * Listens to drawer item clicks and to the toolbar SearchView, so both callbacks are routed
 * through telaAtual to the current fragment.
 */
public class ActivityMain extends ActivityBasica
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    /**
     * Values stored in importEmportPerguntas so the permission callback can repeat the operation
     * the user last chose from the menu.
     */
    private final int EXPORT_PERGUNTAS = 1;
    private final int IMPORT_PERGUNTAS = 2;
    private Menu menuAtalhos;                // Menu principal da aplicação
    private FragmentoBasico frag;           // Fragmento exibido na tela
    private Toolbar toolbar;               // Barra superior da interface
    private DrawerLayout layoutTela;      // Layout principal da tela
    private ConstraintLayout layoutMenuLateral;  // Layout do menu lateral
    private TextView txtNomeUsuario;     // Nome do usuário no menu lateral
    /**
     * Takes one of the TELA_ constants; subEstadoAtual takes DETALHE or SELECAO, so equal numbers
     * in the two groups never meet in one comparison.
     */
    private int telaAtual;                // Estado atual da tela
    private int subEstadoAtual;           // Subestado atual da tela
    private int importEmportPerguntas;    // Indicador para importar/exportar perguntas
    /**
     * TELA_INICIAL and DETALHE are both 1, and TELA_ESTATISTICAS and SELECAO are both 2; they
     * belong to different fields, so the shared values do not clash.
     */
    static final int TELA_INICIAL = 1;
    static final int DETALHE = 1;
    static final int TELA_ESTATISTICAS = 2;
    static final int SELECAO = 2;
    static final int TELA_AREAS = 3;
    static final int TELA_PERGUNTAS = 4;
    DrawerLayout drawer;

    ActionBarDrawerToggle toggle;
    static final int TELA_CONFIGURACAO = 5;
    static final int TELA_AJUDA = 6;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("MeuQuiz");
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.act_main_drawer_layout);

        // The toggle links the drawer to the toolbar's navigation button; syncState then draws the
        // icon to match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);

        toggle.syncState();


        navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        //Monitora a exibição do teclado na tela
        idRootLaytout = R.id.act_main_drawer_layout;
        // The root layout id has to be set before attaching, since the listener is registered on
        // that view; onHideKeyboard below is the callback it triggers.
        attachKeyboardListeners();

        //Instancia o layout principal da tela
        layoutTela = findViewById(R.id.act_main_drawer_layout);

        //Instancia o layout do menu lateral
        layoutMenuLateral = navigationView.getHeaderView(0).findViewById(R.id.main_constraint_menu_lateral);

        //Instancia o textview com o nome no menu lateral
        txtNomeUsuario = navigationView.getHeaderView(0).findViewById(R.id.main_txt_nome_usuario);

        // Shows the name already held in Configuracao; carregarConfiguracao refreshes it later
        // after the data is reread.
        txtNomeUsuario.setText(Configuracao.getNome());

        // Tapping the drawer header opens settings and then closes the drawer, the same result as
        // choosing the settings item.
        layoutMenuLateral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirTelaConfiguracoes();
                DrawerLayout dlMain = findViewById(R.id.act_main_drawer_layout);
                dlMain.closeDrawer(GravityCompat.START);
            }
        });

        //Instancia a propaganda
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

        // The banner starts hidden so no empty space is reserved; it only becomes visible once an
        // ad has actually loaded.
        final AdView adView = findViewById(R.id.main_ad_banner);
        adView.setVisibility(View.GONE);

        // Requests from the configured test device receive test ads rather than live ones.
        AdRequest.Builder request = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .addTestDevice(getString(R.string.admob_test_device));

        adView.loadAd(request.build());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                adView.setVisibility(View.VISIBLE);
            }
        });

        toolbar.setSubtitle("Início");

        // The toolbar actions are hidden for this screen in onCreateOptionsMenu, because the menu
        // does not exist yet at this point.
        telaAtual = TELA_INICIAL;        // Estado inicial da tela

        subEstadoAtual = DETALHE;       // Subestado inicial da tela

        // The start fragment replaces whatever the container holds, at once: after the activity is
        // recreated, a fragment restored without setActMain is dropped before its view is built.
        // It is not stored in frag.
        FragmentInicio fi = new FragmentInicio();
        fi.setActMain(this);

        // Define o fragmento que vai ser carregado na criação da tela
        getSupportFragmentManager().beginTransaction().
                replace(R.id.rl_container_fragmento, fi).commitNow();

        // Called on every creation; AppRate only shows the dialog once the minimum days and
        // launches are reached.
        iniciarAvalicaoApp();

    }


    @Override
    public void onBackPressed() {

        // In selection mode Back only leaves selection; otherwise it first closes an open drawer,
        // and only then calls finish(), which returns to the start screen before it closes (the
        // default handling of newer Androids would move the app to the back instead).
        if (subEstadoAtual == DETALHE) {

            DrawerLayout drawer = findViewById(R.id.act_main_drawer_layout);

            if (drawer.isDrawerOpen(GravityCompat.START)) {

                drawer.closeDrawer(GravityCompat.START);

            } else {

                finish();

            }

        } else {  //faz o item de seleção ficar em estado de detalhes

            desabilitarSelecao();

        }

    }


    // Metodo padrao para criar o menu vai ser mostrado caso seja true
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Kept so setVisibleMenu can change item visibility later; until this runs it is null and
        // visibility changes are ignored.
        menuAtalhos = menu;

        getMenuInflater().inflate(R.menu.activity_main, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.main_menu_pesquisa));

        searchView.setOnQueryTextListener(this);

        // Every other screen sets its own visibility when it opens, so only the start screen needs
        // handling at inflation time.
        if (telaAtual == TELA_INICIAL) setVisibleTodosMenus(false);

        return true;

    }


    /**
     * Delete, export and import act on frag, which holds the last questions, areas or settings
     * fragment that was opened; the items are shown only on screens where frag fits.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.main_menu_novo:

                adicionar();  // Adiciona um novo item

                return true;

            case R.id.main_menu_excluir:

                frag.excluirItens();  // Exclui a seleção

                return true;

            case R.id.main_menu_exportar:

                // The choice is recorded before calling the fragment, so that if the fragment asks
                // for a permission the callback knows which action to repeat.
                importEmportPerguntas = EXPORT_PERGUNTAS;

                frag.exportarItens();  // Exporta as perguntas

                return true;

            case R.id.main_menu_importar:

                importEmportPerguntas = IMPORT_PERGUNTAS;

                frag.importarItens();  // Importa as perguntas

                return true;

            default:

                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Each abrirTela method ignores a request for the screen already shown, so tapping the current
     * item does not rebuild its fragment.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Abre a tela correspondente ao item selecionado
        int id = item.getItemId();
        if (id == R.id.nav_inicio) {

            abrirTelaInicio();

        } else if (id == R.id.nav_estatisticas) {

            abrirTelaEstatisticas();


        } else if (id == R.id.nav_perguntas) {

            abrirTelaPerguntas();

        } else if (id == R.id.nav_areas) {

            abrirTelaAreas();

        } else if (id == R.id.nav_configuracoes || id == R.id.main_constraint_menu_lateral) {

            abrirTelaConfiguracoes();

        } else if (id == R.id.nav_ajuda) {

            abrirTelaAjuda();

        } else if (id == R.id.nav_politica_privacidade) {

            abrirTelaPoliticaPrivacidade();

        }

        // The drawer is closed for every item, even ids not handled above; returning true marks
        // the item as selected.
        DrawerLayout drawer = findViewById(R.id.act_main_drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;

    }


    /**
     * Search only filters the questions and areas lists; returning false leaves the SearchView's
     * default handling in place.
     */
    public boolean onQueryTextChange(String newText) {

        if (telaAtual == TELA_PERGUNTAS || telaAtual==TELA_AREAS) {

            frag.pesquisar(newText);

        }

        return false;

    }


    /**
     * Treated the same as a text change, so submitting just filters again with the final text.
     */
    public boolean onQueryTextSubmit(String query) {

        if (telaAtual == TELA_PERGUNTAS || telaAtual==TELA_AREAS) {

            frag.pesquisar(query);

        }

        return false;

    }

    // Chamado quando o teclado é ocultado
    @Override
    protected void onHideKeyboard() {

        // Only the settings fragment is told when the keyboard hides; other screens ignore it.
        if(telaAtual==TELA_CONFIGURACAO){

            frag.acaoEsconderTeclado();

        }


    }


    /**
     * Returning from another activity shows any pending notification, such as a result posted by a
     * cadastro screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        exibeNotificacao();

    }

    // Volta para a tela inicial
    @Override
    public void finish() {

        // Finishing from any other screen goes back to the start screen instead, so the activity
        // only closes from the start screen.
        if (telaAtual == TELA_INICIAL) {
            super.finish();
        } else {
            abrirTelaInicio();
        }

    }

    // Abre a tela inicial
    public void abrirTelaInicio(){

        // Every abrirTela method follows the same order: subtitle, telaAtual, toolbar items, then
        // fragment replacement, so that telaAtual is already updated by the time the new fragment
        // runs.
        if(telaAtual!=TELA_INICIAL) {

            toolbar.setSubtitle("Início");

            telaAtual = TELA_INICIAL;

            setVisibleMenu(R.id.main_menu_novo, false);
            setVisibleMenu(R.id.main_menu_excluir, false);
            setVisibleMenu(R.id.main_menu_pesquisa, false);
            setVisibleMenu(R.id.main_menu_exportar, false);
            setVisibleMenu(R.id.main_menu_importar, false);

            FragmentInicio fi = new FragmentInicio();
            fi.setActMain(this);

            // Troca o fragmento pelo fragmento inicial
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.rl_container_fragmento, fi).commit();

        }

    }


    // Metodo que cria nova tela de estatisticas
    public void abrirTelaEstatisticas() {

        if(telaAtual!=TELA_ESTATISTICAS) {

            toolbar.setSubtitle("Estatísticas");

            telaAtual = TELA_ESTATISTICAS;

            setVisibleMenu(R.id.main_menu_novo, false);
            setVisibleMenu(R.id.main_menu_excluir, false);
            setVisibleMenu(R.id.main_menu_pesquisa, false);
            setVisibleMenu(R.id.main_menu_exportar, false);
            setVisibleMenu(R.id.main_menu_importar, false);

            FragmentEstatisticas fe = new FragmentEstatisticas();
            fe.setActMain(this);

            // Troca o fragmento pelo fragmento de estatisticas
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.rl_container_fragmento, fe).commit();

        }

    }

    // Cria a lista de perguntas cadastradas
    public void abrirTelaPerguntas() {

        if(telaAtual!=TELA_PERGUNTAS) {

            toolbar.setSubtitle("Perguntas");

            telaAtual = TELA_PERGUNTAS;

            setVisibleTodosMenus(false);

            setVisibleMenu(R.id.main_menu_novo, true);
            setVisibleMenu(R.id.main_menu_pesquisa, true);
            setVisibleMenu(R.id.main_menu_exportar, true);
            setVisibleMenu(R.id.main_menu_importar, true);

            // The new fragment is stored in frag so menu actions, search and selection callbacks
            // reach it, and it gets this activity through setActMain.
            frag = new FragmentPergunta();
            frag.setActMain(this);

            // Troca o fragmento pelo fragmento de perguntas
            getSupportFragmentManager().
                    beginTransaction().replace(R.id.rl_container_fragmento, frag).commit();

        }

    }

    // Abre a tela com a lista de areas do conhecimento
    private void abrirTelaAreas() {

        // The areas screen offers add and search but no export or import, so those are hidden
        // explicitly after leaving the questions screen.
        if(telaAtual!=TELA_AREAS) {

            toolbar.setSubtitle("Áreas conhecimento");

            telaAtual = TELA_AREAS;

            setVisibleMenu(R.id.main_menu_novo, true);
            setVisibleMenu(R.id.main_menu_excluir, false);
            setVisibleMenu(R.id.main_menu_pesquisa, true);
            setVisibleMenu(R.id.main_menu_exportar, false);
            setVisibleMenu(R.id.main_menu_importar, false);

            frag = new FragmentAreasConhecimento();
            frag.setActMain(this);

            // Troca o fragmento pelo fragmento de areas do conhecimento
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.rl_container_fragmento, frag).commit();

        }

    }


    // Cria a tela de configurações (tela edit base)
    private void abrirTelaConfiguracoes() {

        // Reached from the drawer item or from a tap on the drawer header.
        if(telaAtual!=TELA_CONFIGURACAO) {

            toolbar.setSubtitle("Configurações");

            telaAtual = TELA_CONFIGURACAO;

            setVisibleMenu(R.id.main_menu_novo, false);
            setVisibleMenu(R.id.main_menu_excluir, false);
            setVisibleMenu(R.id.main_menu_pesquisa, false);
            setVisibleMenu(R.id.main_menu_exportar, false);
            setVisibleMenu(R.id.main_menu_importar, false);

            frag = new FragmentConfiguracao();
            frag.setActMain(this);

            // Troca o fragmento pelo fragmento de configurações
            getSupportFragmentManager().
                    beginTransaction().replace(R.id.rl_container_fragmento, frag).commit();

        }

    }

    private void abrirTelaAjuda(){

        if(telaAtual!=TELA_AJUDA) {

            toolbar.setSubtitle("Ajuda");

            telaAtual = TELA_AJUDA;

            setVisibleMenu(R.id.main_menu_novo, false);
            setVisibleMenu(R.id.main_menu_excluir, false);
            setVisibleMenu(R.id.main_menu_pesquisa, false);
            setVisibleMenu(R.id.main_menu_exportar, false);
            setVisibleMenu(R.id.main_menu_importar, false);

            // The help fragment is neither kept in frag nor given this activity.
            FragmentAjuda fa = new FragmentAjuda();

            // Troca o fragmento pelo fragmento de ajuda
            getSupportFragmentManager().
                    beginTransaction().replace(R.id.rl_container_fragmento, fa).commit();

        }

    }

    // Cria a tela que mostra a política de privacidade do App
    private void abrirTelaPoliticaPrivacidade() {

        // The privacy policy opens as a separate activity, so telaAtual and the fragment stay as
        // they were.
        Intent intent = new Intent(this, ActivityPoliticaPrivacidade.class);

        startActivity(intent);

    }

    // Adiciona um novo item conforme a tela atual

    private void adicionar() {

        // Only the questions and areas screens have a cadastro screen; on any other screen intent
        // stays null and nothing opens.
        Intent intent = null;

        // Abre a tela de cadastro conforme a tela atual
        switch(telaAtual){
            case TELA_PERGUNTAS:
                intent = new Intent(this, ActivityCadPerguntas.class);
                break;
            case TELA_AREAS:
                intent = new Intent(this, ActivityCadAreasConhecimento.class);
                break;
        }

        // Define o estado da tela de cadastro
        if(intent!=null) {

            // Sets the shared state of Atividades before launch so the cadastro screen reads it
            // when it starts.
            Atividades.setEstado(Atividades.INSERCAO);
            startActivity(intent);

        }

    }


    // Repete a exportação/importação após o pedido de permissão
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // On the questions screen the last chosen operation is called again once the permission
        // is granted; a denied or empty result would only ask again, endlessly.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;

        switch (telaAtual) {

            case TELA_PERGUNTAS:

                if (importEmportPerguntas == EXPORT_PERGUNTAS) {

                    // Android resumes this screen right after the result: EDICAO keeps the list
                    // from being rebuilt, so the chosen area and the selection are exported.
                    Atividades.setEstado(Atividades.EDICAO);
                    frag.exportarItens();

                } else if (importEmportPerguntas == IMPORT_PERGUNTAS) {

                    frag.importarItens();

                }

        }

    }


    // Esta funcao serve para reler os dados cadastrais do usuario
    // e atualizar o nome do usuario no menu lateral.
    public void carregarConfiguracao() {

        // The DAO reloads the stored data into the static Configuracao fields, which the next line
        // reads.
        ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(this);

        configuracaoDAO.carregarConfiguracao();

        txtNomeUsuario.setText(Configuracao.getNome());

    }


    /**
     * At most one notification is shown per call; getTamanho supplies the Snackbar's duration.
     */
    public void exibeNotificacao() {

        //Verifica se possui notificacoes para exibir
        if (Comunicador.getNumNotificacoes() > 0) {

            Notificacao notificacao = Comunicador.getNotificacao();

            //Instancia a snackbar com a notificacao
            Snackbar snackbar = Snackbar.make(layoutTela,
                    notificacao.getTexto(),
                    notificacao.getTamanho())
                    .setAction("OK", null);

            snackbar.show();

        }

    }

    // Esconde o menu adicionar novo item do atalho
    public void esconderAtalhoNovo(){

        setVisibleMenu(R.id.main_menu_novo , false);

    }


    /**
     * Applies one visibility value to all five toolbar actions.
     */
    private void setVisibleTodosMenus(boolean visivel){

        setVisibleMenu(R.id.main_menu_novo , visivel);
        setVisibleMenu(R.id.main_menu_excluir , visivel);
        setVisibleMenu(R.id.main_menu_pesquisa , visivel);
        setVisibleMenu(R.id.main_menu_exportar , visivel);
        setVisibleMenu(R.id.main_menu_importar , visivel);

    }

    // Define/esconde os itens do menu
    private void setVisibleMenu(int id , boolean visivel){

        // Skips the change when the menu is not yet inflated or the id is absent from it, so
        // screens can be opened before onCreateOptionsMenu runs.
        if(menuAtalhos!=null && menuAtalhos.findItem(id)!=null){

            menuAtalhos.findItem(id).setVisible(visivel);

        }

    }


    /**
     * Called by a list fragment when selection starts; Back and the toolbar's Up arrow then both
     * lead to desabilitarSelecao.
     */
    public void habilitarSelecao(){

        subEstadoAtual = SELECAO;  // Considera que a tela entra em modo de seleção

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Replaces the drawer toggle's click handling, so while selecting, the navigation button
        // ends selection instead of opening the drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        desabilitarSelecao();
            }
        });

        setVisibleMenu(R.id.main_menu_novo , false);
        setVisibleMenu(R.id.main_menu_pesquisa , false);
        setVisibleMenu(R.id.main_menu_excluir , true);
        setVisibleMenu(R.id.main_menu_importar , false);

    }


    public void setQuantSelecionados(int quant){

        // The plural resource picks its form from quant and formats quant into the text, e.g. 3
        // gives the "many" form containing 3; the subtitle is cleared to give the count room.
        getSupportActionBar().setTitle(getResources().getQuantityString(R.plurals.main_selecionados, quant, quant));

        getSupportActionBar().setSubtitle(null);

    }


    /**
     * Undoes habilitarSelecao: Back, the Up arrow or a fragment can call it, and it finally tells
     * frag to clear its selection.
     */
    public void desabilitarSelecao(){

        subEstadoAtual = DETALHE;  // Considera que a tela sai do modo de seleção

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        drawer = findViewById(R.id.act_main_drawer_layout);
        // A fresh toggle is built and synced to restore the drawer icon and its click handling,
        // which habilitarSelecao replaced with its own listener.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setTitle(getString(R.string.app_name));

        // Only the questions and areas screens enter selection, so any screen other than questions
        // gets the areas subtitle.
        if(telaAtual==TELA_PERGUNTAS){

            getSupportActionBar().setSubtitle(getString(R.string.tela_perguntas));

        } else {

            getSupportActionBar().setSubtitle(getString(R.string.tela_areas));

        }



        setVisibleMenu(R.id.main_menu_novo , true);
        setVisibleMenu(R.id.main_menu_excluir , false);
        setVisibleMenu(R.id.main_menu_pesquisa , true);
        // Import is shown again only on the questions screen, since the areas screen never offers
        // it.
        if(telaAtual==TELA_PERGUNTAS) setVisibleMenu(R.id.main_menu_importar , true);

        frag.cancelarSelecao();          // Cancela a selecao dos itens

    }


    private void iniciarAvalicaoApp(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(getString(R.string.avalicao_mensagem))
                .setPositiveButton(getString(R.string.avalicao_sim), null)
                .setNegativeButton(getString(R.string.avalicao_nao), null)
                .setNeutralButton(getString(R.string.avalicao_nunca), null);

        // Wraps the custom dialog so AppRate decides when to show it: never after a crash, and
        // only once the minimum days and launch counts in Avaliacao are reached.
        new AppRate(this)
                .setCustomDialog(alert)
                .setShowIfAppHasCrashed(false)
                .setMinDaysUntilPrompt(Avaliacao.MINIMO_DIAS_AVALIACAO)
                .setMinLaunchesUntilPrompt(Avaliacao.MINIMO_EXECUCAO_AVALIACAO)
                .init();

    }

}
