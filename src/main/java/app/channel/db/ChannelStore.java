package app.channel.db;

import java.util.List;

import n5.e_2;

public interface ChannelStore {

    void clear();

    int countByCode(String code);

    /**
     * This takes a long id, while HomeChannelEntity row ids are ints.
     */
    List getByRowId(long sourceId);

    int countByName(String name);

    void reset();

    void refresh();

    void updateAll(List recordList);

    e_2 observeAll();
}
