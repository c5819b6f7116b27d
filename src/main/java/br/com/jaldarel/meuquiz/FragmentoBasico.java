/*
 * Holds the state and hooks shared by the list fragments: the page size, the two mode values
 * stored in estadoAtual, the selection count and the host activity. The action methods do nothing
 * here and are meant to be overridden by subclasses.
 */
package br.com.jaldarel.meuquiz;

import android.support.v4.app.Fragment;

public class FragmentoBasico extends Fragment {
    protected final int TAMANHO_PAGINA = 15;

    protected final int SELECAO = 1;
    protected final int DETALHE = 2;

    protected int estadoAtual;
    protected int numSelecionados;

    //activity principal
    protected ActivityMain actMain;



    public void setActMain(ActivityMain activityMain) {
        this.actMain = activityMain;
    }

    //reescrito nas classes filha
    /******************************************************************************
     **  Devem ser reescritos em todas as classes que herdem da Fragmento Básico **
     ******************************************************************************/

    public void pesquisar(String textoPesquisa) {

    }

    public void cancelarSelecao() {

    }

    public void excluirItens() {

    }

    public void exportarItens() {

    }

    public void importarItens() {

    }

    public void acaoEsconderTeclado() {

    }
}
