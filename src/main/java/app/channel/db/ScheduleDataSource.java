package app.channel.db;

import app.tv.entity.ScheduleEntity;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Data access for the `schedule` table. Channel 26 is the Korean-diaspora (Han) channel; every
 * other channel counts as main.
 */
public interface ScheduleDataSource {

    void deleteAll();

    int countMainByDate(String date);

    int countHanByDate(String date);

    void insertAll(List<ScheduleEntity> list);

    List<ScheduleEntity> getAiringAt(long time);

    Flow<List<ScheduleEntity>> observeAll();

    void deleteKorean();

    void deleteMain();
}
