/*
 * Keeps one area's running count of right and wrong answers and derives from them the total
 * answered and the percentage of each. Counters grow through acrescentarAcerto and acrescentarErro
 * or are set directly, and totals and percentages are recomputed from them on every call.
 */
package br.com.jaldarel.meuquiz.Model;

public class ItemListEstatisticaAreas {
    public static final String SEM_NOME = "SEM NOME";

    private int codigo;
    private String nome;
    private int quantAcertos;
    private int quantErros;

    public ItemListEstatisticaAreas() {
        // codigo stays at the int default 0 here and in the three-argument constructor; only
        // setCodigo assigns it.
        nome= SEM_NOME;
        quantAcertos= 0;
        quantErros= 0;
    } // Fim construtor

    public ItemListEstatisticaAreas(String nome, int quantAcertos, int quantErros) {
        this.nome = nome;
        this.quantAcertos = quantAcertos;
        this.quantErros = quantErros;
    } // Fim construtor

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getQuantAcertos() {
        return quantAcertos;
    }

    public void setQuantAcertos(int quantAcertos) {
        this.quantAcertos = quantAcertos;
    }

    public void acrescentarAcerto() {
        quantAcertos++;
    }

    public int getQuantErros() {
        return quantErros;
    }

    public void setQuantErros(int quantErros) {
        this.quantErros = quantErros;
    }

    public void acrescentarErro() {
        quantErros++;
    }

    /**
     * The total is derived on each call rather than stored, so any change to either counter shows
     * up at once.
     */
    public int getTotalPerguntas() {
        return (quantAcertos + quantErros);
    }

    public Double getPorcentagemAcertos() {
        Double porcent= 0D;

        // Both percentages return 0.0 without dividing when nothing was answered, which keeps a
        // zero total from reaching the division.
        if (getTotalPerguntas() > 0 && quantAcertos >0) {
            // Example: 3 hits out of 4 answers gives 100 * 3 / 4 = 75.0 (multiplied first, so 97 of 194 is 50, not 49.99...).
            porcent= (100D * Double.parseDouble("" + quantAcertos) / (Double.parseDouble(""+getTotalPerguntas())));
        }

        return porcent;
    } // Fim metodo


    public Double getPorcentagemErros() {
        Double porcent= 0D;

        if (getTotalPerguntas() > 0 && quantErros >0) {
            // Divides before multiplying: 1 error out of 4 answers gives 100 / 4 * 1 = 25.0.
            porcent= (100D / (Double.parseDouble(""+getTotalPerguntas())) * Double.parseDouble("" + quantErros));
        }

        return porcent;
    } // Fim metodo

} // Fim classe
