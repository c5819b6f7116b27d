/*
 * Records one quiz question by its area code and question code, with a flag for whether it was
 * answered correctly.
 */
package br.com.jaldarel.meuquiz.Model;

public class ItemListaPerguntasQuiz {
    private int codArea;
    private int codPergunta;
    private boolean acertou;

    /**
     * The no-argument and two-argument constructors leave acertou at the Java default false, so a
     * question counts as wrong until setAcertou(true) is called.
     */
    public ItemListaPerguntasQuiz() {

    } // Fim construtor

    public ItemListaPerguntasQuiz(int codArea, int codPergunta) {
        this.codArea = codArea;
        this.codPergunta = codPergunta;
    } // Fim construtor

    public ItemListaPerguntasQuiz(int codArea, int codPergunta, boolean acertou) {
        this.codArea = codArea;
        this.codPergunta = codPergunta;
        this.acertou = acertou;
    } // Fim construtor

    public int getCodArea() {
        return codArea;
    }

    public void setCodArea(int codArea) {
        this.codArea = codArea;
    }

    public int getCodPergunta() {
        return codPergunta;
    }

    public void setCodPergunta(int codPergunta) {
        this.codPergunta = codPergunta;
    }

    public boolean isAcertou() {
        return acertou;
    }

    public void setAcertou(boolean acertou) {
        this.acertou = acertou;
    }

} // Fim classe
