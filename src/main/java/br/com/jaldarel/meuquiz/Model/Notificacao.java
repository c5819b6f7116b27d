package br.com.jaldarel.meuquiz.Model;

/**
 * A message text with the Snackbar duration it is shown for; both are fixed after construction.
 */
public class Notificacao {
    private String texto;
    private int tamanho;


    public Notificacao(String texto, int tamanho) {
        this.texto = texto;
        this.tamanho = tamanho;
    } // Fim contrutor

    public String getTexto() {
        return texto;
    }

    public int getTamanho() {
        return tamanho;
    }

} // Fim classe
