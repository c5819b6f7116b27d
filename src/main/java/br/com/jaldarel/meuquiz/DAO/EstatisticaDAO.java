/*
 * Keeps per-area totals of correct and wrong answers in the Estatistica table and reads them back
 * together with the area name. atualizarEstatisticas merges a batch of new results: for each area
 * it looks up the stored totals, then either inserts a row or writes back the sums. Every read and
 * write opens the shared connection and closes it again, so a batch costs two database round trips
 * per item. Failures are printed and, except in limparEstatisticas, not reported to the caller.
 */
package br.com.jaldarel.meuquiz.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.jaldarel.meuquiz.Model.ItemListEstatisticaAreas;

import java.util.ArrayList;
import java.util.List;

public class EstatisticaDAO {

    private Conexao conexao;

    public EstatisticaDAO() {

    }

    public EstatisticaDAO(Context context) {
        this.conexao = new Conexao(context);
    }

    /**
     * Never returns null: when no row matches, it returns a freshly built ItemListEstatisticaAreas
     * instead of a list element.
     */
    public ItemListEstatisticaAreas buscarEstatisticaAres(int codAreaConhecimento) {

        ItemListEstatisticaAreas estatisticaAreas = new ItemListEstatisticaAreas();

        List<ItemListEstatisticaAreas> lista = buscarEstatisticaArea(codAreaConhecimento);

        if(lista.size() > 0) {
            estatisticaAreas = lista.get(0);
        }

        return estatisticaAreas;
    }

    public List<ItemListEstatisticaAreas> buscarEstatisticasAreas() {
        return buscarEstatisticaArea(-1);
    }

    /**
     * A code of 0 or below reads every row, sorted with the most correct answers first. The LEFT
     * JOIN keeps statistics whose area row is gone, with a null name, but the WHERE on the area's
     * code drops those for a single-area lookup. The code column is not selected, so only name and
     * totals come from the table.
     */
    private List<ItemListEstatisticaAreas> buscarEstatisticaArea(int codAreaConhecimento) {

        List<ItemListEstatisticaAreas> lista = new ArrayList<>();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT a.nome,");
        sql.append("       e.quantCorretas,");
        sql.append("       e.quantErradas");
        sql.append("  FROM Estatistica e LEFT JOIN AreaConhecimento a ON e.codAreaConhecimento = a.codAreaConhecimento");
        if(codAreaConhecimento > 0) {
            sql.append("  WHERE a.codAreaConhecimento = " + codAreaConhecimento);
        }
        sql.append("  ORDER BY e.quantCorretas DESC");

        Cursor cursor = null;
        try {

            conexao.abrirBanco();
            cursor = conexao.db.rawQuery(sql.toString(), null);

            if (cursor.moveToFirst()) {
                do {
                    ItemListEstatisticaAreas itemLista = new ItemListEstatisticaAreas();
                    itemLista.setNome(cursor.getString(0));
                    itemLista.setQuantAcertos(cursor.getInt(1));
                    itemLista.setQuantErros(cursor.getInt(2));
                    lista.add(itemLista);
                } while (cursor.moveToNext());
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            conexao.db.close();
        }

        return lista;
    }

    /**
     * Totals are added, not replaced: stored totals of 5 correct and 2 wrong plus an item with 3
     * and 1 are saved as 8 and 3. The sums are written into the caller's own item objects.
     */
    public void atualizarEstatisticas(List<ItemListEstatisticaAreas> lista) {
        for(ItemListEstatisticaAreas item : lista) {
            ItemListEstatisticaAreas itemExistente = buscarEstatisticaAres(item.getCodigo());
            // SEM_NOME is the not-found marker from buscarEstatisticaAres. In that case a new
            // row is inserted.
            if(itemExistente.getNome().equals(ItemListEstatisticaAreas.SEM_NOME)) {
                inserirEstatistica(item);
            } else {
                item.setQuantAcertos(itemExistente.getQuantAcertos() + item.getQuantAcertos());
                item.setQuantErros(itemExistente.getQuantErros() + item.getQuantErros());
                editarEstatistica(item);
            }
        }
    }

    private void inserirEstatistica(ItemListEstatisticaAreas item) {
        try {
            conexao.abrirBanco();
            ContentValues values = new ContentValues();
            values.put("codAreaConhecimento", item.getCodigo());
            values.put("quantCorretas", item.getQuantAcertos());
            values.put("quantErradas", item.getQuantErros());
            conexao.db.insertOrThrow("Estatistica", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conexao.db.close();
        }
    }

    private void editarEstatistica(ItemListEstatisticaAreas item) {

        try {
            conexao.abrirBanco();
            ContentValues values = new ContentValues();
            values.put("quantCorretas", item.getQuantAcertos());
            values.put("quantErradas", item.getQuantErros());
            String[] params = {item.getCodigo() + ""};
            conexao.db.update("Estatistica", values, "codAreaConhecimento = ?", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conexao.db.close();
        }
    }

    /**
     * Removes every row for every area and returns false only when the delete throws.
     */
    public boolean limparEstatisticas() {

        boolean sucesso = true;

        try {
            conexao.abrirBanco();
            conexao.db.execSQL("DELETE FROM Estatistica");
        } catch (Exception ex) {
            ex.printStackTrace();
            sucesso = false;
        } finally {
            conexao.db.close();
        }

        return sucesso;
    }
}
