/*
 * Declares operations over channel records: clearing, counting by code or name, row-id lookup,
 * bulk update and Flow observation.
 */
package app.channel.db;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface ChannelStore {

    void clear();

    int countByCode(String code);

    List getByRowId(long sourceId);

    int countByName(String name);

    void reset();

    void refresh();

    void updateAll(List recordList);

    Flow observeAll();
}
