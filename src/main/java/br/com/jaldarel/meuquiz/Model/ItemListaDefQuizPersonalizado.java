package br.com.jaldarel.meuquiz.Model;

/**
 * Classe Modelo
 * Define a estrutura de cada item da lista do quiz personalizado,
 * onde o usuário define a quantidade de perguntas de cada área
 */


public class ItemListaDefQuizPersonalizado {
    /**
     * One row of the custom quiz setup: how many questions to draw from one area, capped by how
     * many that area has.
     */
    private int codArea;
    private String nomeArea;
    private int quantPerguntas;
    private int maxQuantPerguntas; // quant maxima de perguntas que a área possui

    public ItemListaDefQuizPersonalizado() {
        quantPerguntas = 0;
        maxQuantPerguntas = 0;
    } // Fim construtor

    public ItemListaDefQuizPersonalizado(int codArea, String nomeArea, int quantPerguntas, int maxQuantPerguntas) {
        this.codArea = codArea;
        this.nomeArea = nomeArea;
        this.quantPerguntas = quantPerguntas;
        this.maxQuantPerguntas = maxQuantPerguntas;

        // The constructor clamps to the maximum but not to zero, so a negative count passed here
        // is kept.
        if (quantPerguntas > maxQuantPerguntas) {
            this.quantPerguntas = this.maxQuantPerguntas;
        } // Fim se

    } // Fim construtor

    public int getCodArea() {
        return codArea;
    }

    public void setCodArea(int codArea) {
        this.codArea = codArea;
    }

    public String getNomeArea() {
        return nomeArea;
    }

    public void setNomeArea(String nomeArea) {
        this.nomeArea = nomeArea;
    }

    public int getQuantPerguntas() {
        return quantPerguntas;
    }

    public void setQuantPerguntas(int quantPerguntas) {
        this.quantPerguntas = quantPerguntas;

        // The cap is checked before the floor, so with a negative maximum the count ends up 0.
        if (quantPerguntas > this.maxQuantPerguntas) {
            this.quantPerguntas = this.maxQuantPerguntas;
        } // Fim se

        // Tests the argument, not the field, so a value first cut to the maximum is still forced
        // to 0 if the argument was negative.
        if (quantPerguntas < 0) {
            this.quantPerguntas = 0;
        } // Fim se

    } // Fim metodo

    /**
     * Goes through the setter so the count stays within 0 and the maximum; at the cap this is a
     * no-op.
     */
    public void incrementarQuantPerguntas() {
        setQuantPerguntas(quantPerguntas + 1);
    } // Fim metodo

    public void decrementarQuantPerguntas() {
        setQuantPerguntas(quantPerguntas - 1);
    } // Fim metodo

    public int getMaxQuantPerguntas() {
        return maxQuantPerguntas;
    }

    /**
     * Lowering the maximum does not re-clamp a count already above it.
     */
    public void setMaxQuantPerguntas(int maxQuantPerguntas) {
        this.maxQuantPerguntas = maxQuantPerguntas;
    }

} // Fim classe
