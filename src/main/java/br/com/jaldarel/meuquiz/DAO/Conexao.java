/*
 * Opens the app's SQLite database through SQLiteOpenHelper and exposes it as the public db field
 * that the DAOs use directly. The constructor opens it writable at once, which makes the helper
 * call onCreate the first time the database file does not exist. onCreate then runs the table
 * scripts before seeding data.
 */
package br.com.jaldarel.meuquiz.DAO;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Conexao extends SQLiteOpenHelper {

    public static final String NOME_DB = "DADOS_MEUQUIZ";
    public static final String PATH_DB = "/data/user/0/br.com.jaldarel.meuquiz/databases/" + NOME_DB;
    public static final int VERSAO_DB = 1;
    public SQLiteDatabase db;
    public Context mContext;

    public Conexao(Context context) {
        super(context, NOME_DB, null, VERSAO_DB);
        mContext = context;
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        criarTabelas(db);
        inserirDadosBasicos(db);
    }

    private boolean criarTabelas(SQLiteDatabase db) {

        ScriptsBancoDados scripts = new ScriptsBancoDados();

        try {
            for (String sql : scripts.getStricptsTabelas()) {
                db.execSQL(sql);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    private boolean inserirDadosBasicos(SQLiteDatabase db) {

        ScriptsBancoDados scripts = new ScriptsBancoDados();

        try {
            // Each seed statement runs only when its check query returns no rows, so running this
            // on a database that already holds the data adds no duplicates.
            for (ScriptsBancoDados.VerificaDados verificaDados: scripts.getStricptsDados()) {
                Cursor verificacao = db.rawQuery(verificaDados.verificacao, null);
                if (!verificacao.moveToFirst()) {
                    db.execSQL(verificaDados.sql);
                }
                verificacao.close();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * When a DAO has closed db, reopens it by name with openOrCreateDatabase. That path does not
     * go through the helper, so onCreate is never run from here.
     */
    public void abrirBanco() {
        if(!db.isOpen()) {
            db = mContext.openOrCreateDatabase(Conexao.NOME_DB, Context.MODE_PRIVATE, null);
        }
    }

}
