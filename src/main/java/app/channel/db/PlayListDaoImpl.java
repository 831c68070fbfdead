/*
 * Implements ScheduleDao over the `my_play_list` table of AodEntity rows. upsert writes through an
 * insert adapter whose OR REPLACE clause swaps out a conflicting row. delete(AodEntity) goes
 * through a deletion adapter keyed on the entity's sequence, and the other delete form removes
 * rows by program code. Two converter instances translate the image list to text and dates to
 * longs, and back again when rows are read. getAll exposes the table as LiveData sorted by
 * played_time, and getCount returns the number of rows. Blocking calls use DBUtil.performBlocking:
 * writes run in a writable transaction, and reads run on a read-only connection.
 */
package app.channel.db;

import app.channel.converter.DateConverter;
import app.channel.converter.StringListConverter;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.lifecycle.LiveData;

import app.tv.entity.AodEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class PlayListDaoImpl implements ScheduleDao {
    /**
     * The database behind every call. Statements are prepared for each call and closed before the
     * call returns.
     */
    private final RoomDatabase __db;

    /**
     * Used only by upsert. It pairs the OR REPLACE statement with the 17-parameter binder below.
     */
    private final EntityInsertAdapter __insertionAdapterOfAodEntity;

    /**
     * Used by delete(AodEntity). It deletes at most the one row whose `_id` equals the entity's
     * sequence.
     */
    private final EntityDeleteOrUpdateAdapter __deletionAdapterOfAodEntity;

    /**
     * A single instance serves both writing and reading, so the image list is encoded for the
     * program_image column and decoded in getAll by the same converter.
     */
    private final StringListConverter __stringListConverter = new StringListConverter();

    /**
     * Converts program and played dates to longs for storage and back to Date in getAll.
     */
    private final DateConverter __dateConverter = new DateConverter();

    public PlayListDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAodEntity = new EntityInsertAdapter() {
            @Override
            protected void bind(final SQLiteStatement statement, final Object entity) {
                bind(statement, (AodEntity) entity);
            }

            @Override
            protected String createQuery() {
                // OR REPLACE makes a constraint conflict replace the existing row. nullif turns a
                // sequence of 0 into NULL, so an unset id is never stored as 0. For example, a
                // sequence of 0 is stored as NULL, while a sequence of 7 stays 7.
                return "INSERT OR REPLACE INTO `my_play_list` (`essence_id`,`program_code`,`program_title`,`program_subtitle`,`program_image`,`program_planned_date`,`episode_id`,`service_alias`,`channel_code`,`media_url`,`people`,`storyline_short`,`duration`,`replay_from`,`replay_to`,`_id`,`played_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
            }

            // Positions follow the column list in the query: essence id at 1 through replay to at
            // 15, sequence at 16 and reserved date at 17. Text fields that are null are bound as
            // NULL.
            protected void bind(final SQLiteStatement statement, final AodEntity entity) {
                if (entity.getEssenceId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getEssenceId());
                }
                if (entity.getProgramCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getProgramCode());
                }
                if (entity.getProgramTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getProgramTitle());
                }
                if (entity.getProgramSubTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getProgramSubTitle());
                }
                // The image list is stored as one text value. A null result from the converter is
                // bound as NULL.
                final String _tmp = __stringListConverter.fromList(entity.getProgramImages());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp);
                }
                // The converted Long is unboxed by bindLong, so the converter must return a
                // non-null timestamp for the program date.
                final Long _tmp_1 = __dateConverter.toTimestamp(entity.getProgramDate());
                statement.bindLong(6, _tmp_1);
                if (entity.getEpisodeId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getEpisodeId());
                }
                if (entity.getType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getType());
                }
                if (entity.getChannelCode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getChannelCode());
                }
                if (entity.getMediaUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, entity.getMediaUrl());
                }
                if (entity.getPeople() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getPeople());
                }
                if (entity.getStoryLine() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getStoryLine());
                }
                // Duration is a primitive, so it needs no null branch.
                statement.bindLong(13, entity.getDuration());
                if (entity.getReplayFrom() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, entity.getReplayFrom());
                }
                if (entity.getReplayTo() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, entity.getReplayTo());
                }
                // The sequence goes to `_id` through the SQL's nullif, so a sequence of 0 is not
                // sent as a key.
                statement.bindLong(16, entity.getSequence());
                // The reserved date is stored in played_time, the column getAll sorts by. Here too
                // the converted Long must be non-null to be unboxed.
                final Long _tmp_2 = __dateConverter.toTimestamp(entity.getReservedDate());
                statement.bindLong(17, _tmp_2);
            }
        };
        this.__deletionAdapterOfAodEntity = new EntityDeleteOrUpdateAdapter() {
            @Override
            protected void bind(final SQLiteStatement statement, final Object entity) {
                bind(statement, (AodEntity) entity);
            }

            @Override
            protected String createQuery() {
                return "DELETE FROM `my_play_list` WHERE `_id` = ?";
            }

            // Only the sequence is bound, compared with `_id`. The other fields of the entity do
            // not affect which row is deleted.
            protected void bind(final SQLiteStatement statement, final AodEntity entity) {
                statement.bindLong(1, entity.getSequence());
            }
        };
    }

    /**
     * Returns an empty list because the two converters above are created directly by this class.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Deletes the row whose `_id` matches data's sequence, on a writable connection in a
     * transaction. If no row has that id, the table is left unchanged.
     */
    @Override
    public void delete(final AodEntity data) {
        DBUtil.performBlocking(__db, false, true, connection -> {
            __deletionAdapterOfAodEntity.handle((SQLiteConnection) connection, data);
            return null;
        });
    }

    /**
     * The argument named typeCode is compared with program_code, so every row with that program
     * code is removed. A null argument binds NULL, which matches nothing, so nothing is deleted.
     */
    @Override
    public void delete(final String typeCode) {
        DBUtil.performBlocking(__db, false, true, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("DELETE FROM my_play_list WHERE program_code = ?");
            try {
                if (typeCode == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, typeCode);
                }
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    /**
     * Writes data with INSERT OR REPLACE. If a row already holds the same key, for example the
     * same `_id`, it is replaced instead of raising an error. insert does not return the new row
     * id, so callers get none.
     */
    @Override
    public void upsert(final AodEntity data) {
        DBUtil.performBlocking(__db, false, true, connection -> {
            __insertionAdapterOfAodEntity.insert((SQLiteConnection) connection, data);
            return null;
        });
    }

    /**
     * LiveData that reruns the query whenever the invalidation tracker reports a change to
     * `my_play_list`, for example after upsert or delete. Rows come largest played_time first, so
     * a row played at 200 is listed before one played at 100.
     */
    @Override
    public LiveData<List<AodEntity>> getAll() {
        return __db.getInvalidationTracker().createLiveData(new String[]{"my_play_list"}, false, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT * FROM my_play_list ORDER BY played_time DESC");
            try {
                final int _cursorIndexOfEssenceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "essence_id");
                final int _cursorIndexOfProgramCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_code");
                final int _cursorIndexOfProgramTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_title");
                final int _cursorIndexOfProgramSubTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_subtitle");
                final int _cursorIndexOfProgramImages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_image");
                final int _cursorIndexOfProgramDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_planned_date");
                final int _cursorIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
                final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "service_alias");
                final int _cursorIndexOfChannelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_code");
                final int _cursorIndexOfMediaUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "media_url");
                final int _cursorIndexOfPeople = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "people");
                final int _cursorIndexOfStoryLine = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storyline_short");
                final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
                final int _cursorIndexOfReplayFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "replay_from");
                final int _cursorIndexOfReplayTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "replay_to");
                // The `_id` column fills the entity's sequence, and played_time fills its reserved
                // date.
                final int _cursorIndexOfSequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
                final int _cursorIndexOfReservedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "played_time");
                final List<AodEntity> _result = new ArrayList<AodEntity>();
                while (_stmt.step()) {
                    final String _tmpEssenceId = _stmt.isNull(_cursorIndexOfEssenceId) ? null : _stmt.getText(_cursorIndexOfEssenceId);
                    final String _tmpProgramCode = _stmt.isNull(_cursorIndexOfProgramCode) ? null : _stmt.getText(_cursorIndexOfProgramCode);
                    final String _tmpProgramTitle = _stmt.isNull(_cursorIndexOfProgramTitle) ? null : _stmt.getText(_cursorIndexOfProgramTitle);
                    final String _tmpProgramSubTitle = _stmt.isNull(_cursorIndexOfProgramSubTitle) ? null : _stmt.getText(_cursorIndexOfProgramSubTitle);
                    final String _tmpProgramImagesText = _stmt.isNull(_cursorIndexOfProgramImages) ? null : _stmt.getText(_cursorIndexOfProgramImages);
                    // A NULL image column reaches the converter as null, and the converter decides
                    // what list results.
                    final List _tmpProgramImages = __stringListConverter.toList(_tmpProgramImagesText);
                    // getLong returns 0 for a NULL column in SQLite, so a missing date reaches the
                    // converter as timestamp 0.
                    final Date _tmpProgramDate = __dateConverter.fromTimestamp(_stmt.getLong(_cursorIndexOfProgramDate));
                    final String _tmpEpisodeId = _stmt.isNull(_cursorIndexOfEpisodeId) ? null : _stmt.getText(_cursorIndexOfEpisodeId);
                    final String _tmpType = _stmt.isNull(_cursorIndexOfType) ? null : _stmt.getText(_cursorIndexOfType);
                    final String _tmpChannelCode = _stmt.isNull(_cursorIndexOfChannelCode) ? null : _stmt.getText(_cursorIndexOfChannelCode);
                    final String _tmpMediaUrl = _stmt.isNull(_cursorIndexOfMediaUrl) ? null : _stmt.getText(_cursorIndexOfMediaUrl);
                    final String _tmpPeople = _stmt.isNull(_cursorIndexOfPeople) ? null : _stmt.getText(_cursorIndexOfPeople);
                    final String _tmpStoryLine = _stmt.isNull(_cursorIndexOfStoryLine) ? null : _stmt.getText(_cursorIndexOfStoryLine);
                    final int _tmpDuration = (int) _stmt.getLong(_cursorIndexOfDuration);
                    final String _tmpReplayFrom = _stmt.isNull(_cursorIndexOfReplayFrom) ? null : _stmt.getText(_cursorIndexOfReplayFrom);
                    final String _tmpReplayTo = _stmt.isNull(_cursorIndexOfReplayTo) ? null : _stmt.getText(_cursorIndexOfReplayTo);
                    // The constructor takes 15 fields. Sequence and reserved date are not among
                    // them and are set right after construction.
                    final AodEntity _item = new AodEntity(_tmpEssenceId, _tmpProgramCode, _tmpProgramTitle, _tmpProgramSubTitle, _tmpProgramImages, _tmpProgramDate, _tmpEpisodeId, _tmpType, _tmpChannelCode, _tmpMediaUrl, _tmpPeople, _tmpStoryLine, _tmpDuration, _tmpReplayFrom, _tmpReplayTo);
                    _item.setSequence((int) _stmt.getLong(_cursorIndexOfSequence));
                    _item.setReservedDate(__dateConverter.fromTimestamp(_stmt.getLong(_cursorIndexOfReservedDate)));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Returns the current number of rows on a read-only connection. COUNT(*) always yields one
     * row, so an empty table reads as 0 from the count itself. The fallback 0 applies only if step
     * finds no row.
     */
    @Override
    public int getCount() {
        return (Integer) DBUtil.performBlocking(__db, true, false, connection -> {
            final SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT COUNT(*) FROM my_play_list");
            try {
                return _stmt.step() ? (int) _stmt.getLong(0) : 0;
            } finally {
                _stmt.close();
            }
        });
    }
}
