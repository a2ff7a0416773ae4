package unnamed;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Represents a reusable DELETE query. The query is fully prepared for execution, but specific parameters (e.g.
 * entity key) can be changed for the next execution.
 */
public class DeleteQuery<T> extends AbstractQuery<T> {
    private final DeleteQueryBuilder<T> builder;

    static <T2> DeleteQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        DeleteQueryBuilder<T2> builder = new DeleteQueryBuilder<T2>(dao, sql, toStringArray(initialValues));
        return builder.build();
    }

    /** Executes this query and deletes all matching entities. */
    public void executeDelete() {
        checkThread();
        Database database = dao.getDatabase();
        if (database.isDbLockedByCurrentThread()) {
            dao.getDatabase().execSQL(sql, values);
        } else {
            // Run inside a transaction unless this thread already holds the database lock
            database.beginTransaction();
            try {
                dao.getDatabase().execSQL(sql, values);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    @Override
    public DeleteQuery<T> setParameter(int index, Date parameter) {
        return (DeleteQuery<T>) super.setParameter(index, parameter);
    }

    @Override
    public DeleteQuery<T> setParameter(int index, Object parameter) {
        return (DeleteQuery<T>) super.setParameter(index, parameter);
    }

    @Override
    public DeleteQuery<T> setParameter(int index, Boolean parameter) {
        return (DeleteQuery<T>) super.setParameter(index, parameter);
    }

    public DeleteQuery<T> build() {
        return builder.register(this);
    }

    private DeleteQuery(DeleteQueryBuilder<T> builder, AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        this.builder = builder;
    }

    private static final class DeleteQueryBuilder<T2> extends AbstractQueryBuilder<T2, DeleteQuery<T2>> {
        private DeleteQueryBuilder(AbstractDao<T2, ?> dao, String sql, String[] initialValues) {
            super(dao, sql, initialValues);
        }

        @Override
        protected DeleteQuery<T2> createQuery() {
            return new DeleteQuery<T2>(this, dao, sql, values.clone());
        }
    }

}
