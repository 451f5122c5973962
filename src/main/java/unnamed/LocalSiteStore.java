/*
 * A database data source whose newSession call returns a new RealmSession bound to this store.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmSession;

/** The local copy of the devices' sites. */
public class LocalSiteStore extends DbDataSource {

    public LocalSiteStore(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(this);
    }
}
