// Stand-in for LitePal's org.litepal.crud.ClusterQuery, which no registry serves: a query built by DataSupport.where.
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String mWhere;
    private final String[] mArgs;

    ClusterQuery(String... conditions) {
        mWhere = conditions.length > 0 ? conditions[0] : null;
        mArgs = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, mWhere, mArgs);
    }
}
