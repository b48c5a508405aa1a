/*
 * Gives one session its own BlackInfoBeanDao over the shared database, with an identity scope of
 * the requested type, and registers that DAO for BlockedNumber entities.
 */
package app.theme;

import com.welvelio.callshow.db.greendao.gen.BlackInfoBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig blackInfoBeanDaoConfig;

    private final BlackInfoBeanDao blackInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's cache apart from the master's config and from other
        // sessions; the map must hold BlackInfoBeanDao, or get returns null and this line throws.
        blackInfoBeanDaoConfig = daoConfigMap.get(BlackInfoBeanDao.class).clone();
        blackInfoBeanDaoConfig.initIdentityScope(type);

        blackInfoBeanDao = new BlackInfoBeanDao(blackInfoBeanDaoConfig, this);

        // Lets the session's generic entity calls find this DAO from the BlockedNumber class.
        registerDao(BlockedNumber.class, blackInfoBeanDao);
    }

    public void clear() {
        // Empties only the cached entities; the rows in the table stay.
        blackInfoBeanDaoConfig.clearIdentityScope();
    }

    public BlackInfoBeanDao getBlackInfoBeanDao() {
        return blackInfoBeanDao;
    }

}
