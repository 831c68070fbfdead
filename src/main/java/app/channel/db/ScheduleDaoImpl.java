/*
 * Implements ScheduleDataSource on Room for the `schedule` table, storing and reading
 * ScheduleEntity rows. Writes go through one insert adapter that binds 28 columns in a fixed order
 * with INSERT OR REPLACE, converting the image list, start and end times and four flags through
 * the three converter fields; getAiringAt and observeAll map rows back in the same order. All
 * methods but observeAll run through DBUtil.performBlocking, reads read-only and writes in a
 * transaction, while observeAll returns a Flow re-queried whenever the schedule table changes.
 * Rows are split by whether channel_code is '26', with a count and a delete for each side.
 */
package app.channel.db;

import app.channel.converter.BooleanConverter;
import app.channel.converter.DateConverter;
import app.channel.converter.StringListConverter;

import app.tv.entity.ScheduleEntity;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ScheduleDaoImpl implements ScheduleDataSource {
   /**
    * Passed to DBUtil.performBlocking and FlowUtil.createFlow, which run every statement of this
    * class against it.
    */
   private final RoomDatabase database;
   /**
    * Built once in the constructor and reused by insertAll for every entity; its query text and
    * bind order define how a ScheduleEntity becomes a row.
    */
   private final EntityInsertAdapter<ScheduleEntity> insertionAdapter;
   /**
    * Used by bind when writing and by both row readers, so the text fromList produces is exactly
    * what toList later receives; the two must stay inverse for image lists to survive a round
    * trip.
    */
   private final StringListConverter listConverter = new StringListConverter();
   /**
    * Turns start and end times into the long values stored in start_time and end_time and back;
    * getAiringAt compares those stored numbers directly, so callers must pass time in the same
    * scale.
    */
   private final DateConverter dateConverter = new DateConverter();
   /**
    * Maps the four flag columns to and from the integers written with bindLong and read back with
    * getLong.
    */
   private final BooleanConverter boolConverter = new BooleanConverter();

   /**
    * The adapter is an inner class so bind can reach the converter fields through
    * ScheduleDaoImpl.this; those fields are initialised before this body runs.
    */
   public ScheduleDaoImpl(final RoomDatabase database) {
      this.database = database;
      
      // Room prepares the text from createQuery and calls bind once per entity before stepping the
      // statement.
      this.insertionAdapter = new EntityInsertAdapter<ScheduleEntity>() {
         @NonNull
         @Override
         protected String createQuery() {
            // Columns and placeholders pair by position: the nth ? receives the value bound at
            // index n. OR REPLACE means a row clashing with an existing one on a primary key or
            // unique constraint removes the old row and inserts this one, so re-inserting a
            // schedule refreshes it instead of failing. Adding a column means updating this list,
            // the placeholder count, bind and both readers.
            return "INSERT OR REPLACE INTO `schedule` (`id`,`channel_code`,`channel_label`,`program_code`,`parent_code`,`room_code`,`episode_id`,`chat_code`,`program_title`,`program_desc`,`program_images`,`programming_date`,`planned_day`,`start_time`,`end_time`,`people`,`on_air_day_code`,`is_bora`,`is_select_song`,`home_url`,`share_url`,`is_detail`,`notice_post_header`,`rerun_code`,`is_block_overseas`,`sns_facebook`,`sns_instagram`,`sns_twitter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(@NonNull SQLiteStatement stmt, @NonNull ScheduleEntity entity) {
            // Indices are 1-based and follow the column list, from 1 for id to 28 for sns_twitter;
            // each nullable text field binds NULL when absent rather than a text value.
            if (entity.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindText(1, entity.getId());
            }

            if (entity.getChannelCode() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindText(2, entity.getChannelCode());
            }

            if (entity.getChannelLabel() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindText(3, entity.getChannelLabel());
            }

            if (entity.getProgramCode() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindText(4, entity.getProgramCode());
            }

            if (entity.getParentCode() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindText(5, entity.getParentCode());
            }

            if (entity.getRoomCode() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindText(6, entity.getRoomCode());
            }

            if (entity.getEpisodeId() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindText(7, entity.getEpisodeId());
            }

            if (entity.getChatCode() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindText(8, entity.getChatCode());
            }

            if (entity.getProgramTitle() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindText(9, entity.getProgramTitle());
            }

            if (entity.getProgramDesc() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindText(10, entity.getProgramDesc());
            }

            // The whole image list is stored as one text column; whatever fromList returns is
            // stored, and a null result stores NULL.
            String _tmp = ScheduleDaoImpl.this.listConverter.fromList(entity.getProgramImages());
            if (_tmp == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindText(11, _tmp);
            }

            if (entity.getProgrammingDate() == null) {
               stmt.bindNull(12);
            } else {
               stmt.bindText(12, entity.getProgrammingDate());
            }

            if (entity.getPlannedDay() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindText(13, entity.getPlannedDay());
            }

            // Start and end are bound with bindLong and no NULL branch, so these columns always
            // receive a number; getAiringAt filters on exactly these values.
            stmt.bindLong(14, ScheduleDaoImpl.this.dateConverter.toTimestamp(entity.getStartTime()));
            stmt.bindLong(15, ScheduleDaoImpl.this.dateConverter.toTimestamp(entity.getEndTime()));
            if (entity.getPeople() == null) {
               stmt.bindNull(16);
            } else {
               stmt.bindText(16, entity.getPeople());
            }

            if (entity.getOnAirDayCode() == null) {
               stmt.bindNull(17);
            } else {
               stmt.bindText(17, entity.getOnAirDayCode());
            }

            // The four flags (bind positions 18, 19, 22 and 25) are stored as integers from
            // boolConverter and never as NULL.
            stmt.bindLong(18, ScheduleDaoImpl.this.boolConverter.toInt(entity.isBora()));
            stmt.bindLong(19, ScheduleDaoImpl.this.boolConverter.toInt(entity.isSelectSong()));
            if (entity.getHomeUrl() == null) {
               stmt.bindNull(20);
            } else {
               stmt.bindText(20, entity.getHomeUrl());
            }

            if (entity.getShareUrl() == null) {
               stmt.bindNull(21);
            } else {
               stmt.bindText(21, entity.getShareUrl());
            }

            stmt.bindLong(22, ScheduleDaoImpl.this.boolConverter.toInt(entity.isDetail()));
            if (entity.getNoticePostHeader() == null) {
               stmt.bindNull(23);
            } else {
               stmt.bindText(23, entity.getNoticePostHeader());
            }

            if (entity.getRerunCode() == null) {
               stmt.bindNull(24);
            } else {
               stmt.bindText(24, entity.getRerunCode());
            }

            stmt.bindLong(25, ScheduleDaoImpl.this.boolConverter.toInt(entity.isBlockOverseas()));
            if (entity.getSnsFacebook() == null) {
               stmt.bindNull(26);
            } else {
               stmt.bindText(26, entity.getSnsFacebook());
            }

            if (entity.getSnsInstagram() == null) {
               stmt.bindNull(27);
            } else {
               stmt.bindText(27, entity.getSnsInstagram());
            }

            if (entity.getSnsTwitter() == null) {
               stmt.bindNull(28);
            } else {
               stmt.bindText(28, entity.getSnsTwitter());
            }

         }
      };
   }

   /**
    * Empties the table regardless of channel_code or date. The flags passed to performBlocking
    * mark it as a write inside a transaction, and the call blocks until the delete finishes.
    */
   @Override
   public void deleteAll() {
      DBUtil.performBlocking(this.database, false, true, (db) -> {
         String _sql = "DELETE FROM schedule";
         SQLiteStatement _stmt = db.prepare(_sql);

         try {
            // A DELETE yields no result rows, so the return of step is ignored; executing it once
            // applies the delete.
            _stmt.step();
         } finally {
            // Closing in finally releases the prepared statement even if step throws.
            _stmt.close();
         }

         // The block must return something; this write has no result, so it returns null.
         return null;
      });
   }

   /**
    * Counts rows for one programming_date whose channel_code is not '26', in a read-only blocking
    * call without a transaction. Example: three rows on that date with channel codes '11', '26'
    * and '11' give 2 here and 1 from countHanByDate.
    */
   @Override
   public int countMainByDate(@NonNull String date) {
      return (Integer)DBUtil.performBlocking(this.database, true, false, (db) -> {
         // LIKE with no wildcard matches only the exact text '26'. A row with a NULL channel_code
         // makes both LIKE and NOT LIKE yield NULL, so it is counted neither here nor in
         // countHanByDate.
         String _sql = "SELECT COUNT(*) FROM schedule WHERE channel_code NOT LIKE '26' AND programming_date = ?";
         SQLiteStatement _stmt = db.prepare(_sql);

         int count;
         try {
            // Though the parameter is marked non-null, a null date is still bound as NULL;
            // `programming_date = NULL` is never true in SQL, so the count is then 0.
            if (date == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindText(1, date);
            }

            // COUNT(*) returns exactly one row even when nothing matches, holding 0; the else
            // branch still yields 0 if step reports no row. The long is narrowed to int.
            if (_stmt.step()) {
               int _result = (int)_stmt.getLong(0);
               count = _result;
            } else {
               count = 0;
            }
         } finally {
            _stmt.close();
         }

         return count;
      });
   }

   /**
    * Writes the whole list in one transaction through the shared adapter, each entity with INSERT
    * OR REPLACE; an exception part way rolls the transaction back, and an empty list writes
    * nothing.
    */
   @Override
   public void insertAll(@NonNull List<ScheduleEntity> list) {
      DBUtil.performBlocking(this.database, false, true, (db) -> {
         this.insertionAdapter.insert(db, list);
         return null;
      });
   }

   /**
    * Returns the programs airing at the given instant, in the numeric scale dateConverter stores.
    * The range is half-open: with start_time 1000 and end_time 2000, time 1000 and 1999 match but
    * 2000 does not, so two back-to-back programs sharing a boundary never both match at that
    * instant. No match gives an empty list, never null.
    */
   @NonNull
   @Override
   public List<ScheduleEntity> getAiringAt(long time) {
      return (List)DBUtil.performBlocking(this.database, true, false, (db) -> {
         String _sql = "SELECT * FROM schedule WHERE start_time <= ? AND ? < end_time";
         SQLiteStatement _stmt = db.prepare(_sql);

         try {
            // The same value fills both placeholders, one per comparison.
            _stmt.bindLong(1, time);
            _stmt.bindLong(2, time);
            // Column positions are looked up by name once, before the loop, rather than assumed
            // from SELECT *; getColumnIndexOrThrow throws if the result lacks any of these
            // columns.
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfChannelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_code");
            int _cursorIndexOfChannelLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_label");
            int _cursorIndexOfProgramCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_code");
            int _cursorIndexOfParentCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_code");
            int _cursorIndexOfRoomCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_code");
            int _cursorIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
            int _cursorIndexOfChatCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chat_code");
            int _cursorIndexOfProgramTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_title");
            int _cursorIndexOfProgramDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_desc");
            int _cursorIndexOfProgramImages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_images");
            int _cursorIndexOfProgrammingDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "programming_date");
            int _cursorIndexOfPlannedDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planned_day");
            int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_time");
            int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_time");
            int _cursorIndexOfPeople = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "people");
            int _cursorIndexOfOnAirDayCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "on_air_day_code");
            int _cursorIndexOfIsBora = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_bora");
            int _cursorIndexOfIsSelectSong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_select_song");
            int _cursorIndexOfHomeUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "home_url");
            int _cursorIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "share_url");
            int _cursorIndexOfIsDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_detail");
            int _cursorIndexOfNoticePostHeader = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notice_post_header");
            int _cursorIndexOfRerunCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rerun_code");
            int _cursorIndexOfIsBlockOverseas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_block_overseas");
            int _cursorIndexOfSnsFacebook = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sns_facebook");
            int _cursorIndexOfSnsInstagram = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sns_instagram");
            int _cursorIndexOfSnsTwitter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sns_twitter");
            // Rows are added in the order step returns them; the query has no ORDER BY, so that
            // order is not fixed.
            List _result = new ArrayList();

            // Each step moves to the next matching row; the loop ends when step returns false.
            while(_stmt.step()) {
               String _tmpId;
               if (_stmt.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
               } else {
                  _tmpId = _stmt.getText(_cursorIndexOfId);
               }

               String _tmpChannelCode = _stmt.isNull(_cursorIndexOfChannelCode) ? null : _stmt.getText(_cursorIndexOfChannelCode);
               String _tmpChannelLabel = _stmt.isNull(_cursorIndexOfChannelLabel) ? null : _stmt.getText(_cursorIndexOfChannelLabel);
               String _tmpProgramCode = _stmt.isNull(_cursorIndexOfProgramCode) ? null : _stmt.getText(_cursorIndexOfProgramCode);
               String _tmpParentCode = _stmt.isNull(_cursorIndexOfParentCode) ? null : _stmt.getText(_cursorIndexOfParentCode);
               String _tmpRoomCode = _stmt.isNull(_cursorIndexOfRoomCode) ? null : _stmt.getText(_cursorIndexOfRoomCode);
               String _tmpEpisodeId = _stmt.isNull(_cursorIndexOfEpisodeId) ? null : _stmt.getText(_cursorIndexOfEpisodeId);
               String _tmpChatCode = _stmt.isNull(_cursorIndexOfChatCode) ? null : _stmt.getText(_cursorIndexOfChatCode);
               String _tmpProgramTitle = _stmt.isNull(_cursorIndexOfProgramTitle) ? null : _stmt.getText(_cursorIndexOfProgramTitle);
               String _tmpProgramDesc = _stmt.isNull(_cursorIndexOfProgramDesc) ? null : _stmt.getText(_cursorIndexOfProgramDesc);
               // The raw text, or null for a NULL column, goes to toList, which builds the image
               // list.
               String _tmp = _stmt.isNull(_cursorIndexOfProgramImages) ? null : _stmt.getText(_cursorIndexOfProgramImages);
               List _tmpProgramImages = this.listConverter.toList(_tmp);
               String _tmpProgrammingDate = _stmt.isNull(_cursorIndexOfProgrammingDate) ? null : _stmt.getText(_cursorIndexOfProgrammingDate);
               String _tmpPlannedDay = _stmt.isNull(_cursorIndexOfPlannedDay) ? null : _stmt.getText(_cursorIndexOfPlannedDay);
               // start_time and end_time are read without an isNull check; SQLite reads a NULL
               // integer column as 0, which fromTimestamp then receives.
               long _tmp_1 = _stmt.getLong(_cursorIndexOfStartTime);
               Date _tmpStartTime = this.dateConverter.fromTimestamp(_tmp_1);
               long _tmp_2 = _stmt.getLong(_cursorIndexOfEndTime);
               Date _tmpEndTime = this.dateConverter.fromTimestamp(_tmp_2);
               String _tmpPeople = _stmt.isNull(_cursorIndexOfPeople) ? null : _stmt.getText(_cursorIndexOfPeople);
               String _tmpOnAirDayCode = _stmt.isNull(_cursorIndexOfOnAirDayCode) ? null : _stmt.getText(_cursorIndexOfOnAirDayCode);
               // Flags are read as long, narrowed to int and turned into booleans by the same
               // converter that wrote them.
               int _tmp_3 = (int)_stmt.getLong(_cursorIndexOfIsBora);
               boolean _tmpIsBora = this.boolConverter.toBoolean(_tmp_3);
               int _tmp_4 = (int)_stmt.getLong(_cursorIndexOfIsSelectSong);
               boolean _tmpIsSelectSong = this.boolConverter.toBoolean(_tmp_4);
               String _tmpHomeUrl = _stmt.isNull(_cursorIndexOfHomeUrl) ? null : _stmt.getText(_cursorIndexOfHomeUrl);
               String _tmpShareUrl = _stmt.isNull(_cursorIndexOfShareUrl) ? null : _stmt.getText(_cursorIndexOfShareUrl);
               int _tmp_5 = (int)_stmt.getLong(_cursorIndexOfIsDetail);
               boolean _tmpIsDetail = this.boolConverter.toBoolean(_tmp_5);
               String _tmpNoticePostHeader = _stmt.isNull(_cursorIndexOfNoticePostHeader) ? null : _stmt.getText(_cursorIndexOfNoticePostHeader);
               String _tmpRerunCode = _stmt.isNull(_cursorIndexOfRerunCode) ? null : _stmt.getText(_cursorIndexOfRerunCode);
               int _tmp_6 = (int)_stmt.getLong(_cursorIndexOfIsBlockOverseas);
               boolean _tmpIsBlockOverseas = this.boolConverter.toBoolean(_tmp_6);
               String _tmpSnsFacebook = _stmt.isNull(_cursorIndexOfSnsFacebook) ? null : _stmt.getText(_cursorIndexOfSnsFacebook);
               String _tmpSnsInstagram = _stmt.isNull(_cursorIndexOfSnsInstagram) ? null : _stmt.getText(_cursorIndexOfSnsInstagram);
               String _tmpSnsTwitter = _stmt.isNull(_cursorIndexOfSnsTwitter) ? null : _stmt.getText(_cursorIndexOfSnsTwitter);
               // Arguments are positional and must follow the ScheduleEntity constructor's
               // parameter order exactly; swapping two adjacent strings would compile but store
               // values in the wrong fields.
               ScheduleEntity _item = new ScheduleEntity(_tmpId, _tmpChannelCode, _tmpChannelLabel, _tmpProgramCode, _tmpParentCode, _tmpRoomCode, _tmpEpisodeId, _tmpChatCode, _tmpProgramTitle, _tmpProgramDesc, _tmpProgramImages, _tmpProgrammingDate, _tmpPlannedDay, _tmpStartTime, _tmpEndTime, _tmpPeople, _tmpOnAirDayCode, _tmpIsBora, _tmpIsSelectSong, _tmpHomeUrl, _tmpShareUrl, _tmpIsDetail, _tmpNoticePostHeader, _tmpRerunCode, _tmpIsBlockOverseas, _tmpSnsFacebook, _tmpSnsInstagram, _tmpSnsTwitter);
               _result.add(_item);
            }

            // Returning from inside try still runs the finally block, so the statement is closed
            // before the list reaches the caller.
            return _result;
         } finally {
            _stmt.close();
         }
      });
   }

   /**
    * Returns a Flow instead of querying now: Room runs the block when the Flow is collected and
    * again after writes to the tables named in the array, emitting a fresh list each time.
    */
   @NonNull
   @Override
   public Flow<List<ScheduleEntity>> observeAll() {
      // The SQL text is built once; each run of the block prepares and closes its own statement
      // from it.
      String _sql = "SELECT * FROM schedule";
      // false means the query runs without a transaction; the table array is what ties re-emission
      // to changes in schedule, so a query reading other tables would need them listed too.
      return FlowUtil.createFlow(this.database, false, new String[]{"schedule"}, (db) -> {
         SQLiteStatement _stmt = db.prepare(_sql);

         List items;
         try {
            // Row mapping from here down matches getAiringAt column for column, including the
            // converter calls; the two copies must change together.
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfChannelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_code");
            int _cursorIndexOfChannelLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channel_label");
            int _cursorIndexOfProgramCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_code");
            int _cursorIndexOfParentCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_code");
            int _cursorIndexOfRoomCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "room_code");
            int _cursorIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
            int _cursorIndexOfChatCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chat_code");
            int _cursorIndexOfProgramTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_title");
            int _cursorIndexOfProgramDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_desc");
            int _cursorIndexOfProgramImages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "program_images");
            int _cursorIndexOfProgrammingDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "programming_date");
            int _cursorIndexOfPlannedDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "planned_day");
            int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_time");
            int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_time");
            int _cursorIndexOfPeople = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "people");
            int _cursorIndexOfOnAirDayCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "on_air_day_code");
            int _cursorIndexOfIsBora = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_bora");
            int _cursorIndexOfIsSelectSong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_select_song");
            int _cursorIndexOfHomeUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "home_url");
            int _cursorIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "share_url");
            int _cursorIndexOfIsDetail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_detail");
            int _cursorIndexOfNoticePostHeader = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notice_post_header");
            int _cursorIndexOfRerunCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rerun_code");
            int _cursorIndexOfIsBlockOverseas = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_block_overseas");
            int _cursorIndexOfSnsFacebook = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sns_facebook");
            int _cursorIndexOfSnsInstagram = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sns_instagram");
            int _cursorIndexOfSnsTwitter = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sns_twitter");
            List _result = new ArrayList();

            while(_stmt.step()) {
               String _tmpId;
               if (_stmt.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
               } else {
                  _tmpId = _stmt.getText(_cursorIndexOfId);
               }

               String _tmpChannelCode = _stmt.isNull(_cursorIndexOfChannelCode) ? null : _stmt.getText(_cursorIndexOfChannelCode);
               String _tmpChannelLabel = _stmt.isNull(_cursorIndexOfChannelLabel) ? null : _stmt.getText(_cursorIndexOfChannelLabel);
               String _tmpProgramCode = _stmt.isNull(_cursorIndexOfProgramCode) ? null : _stmt.getText(_cursorIndexOfProgramCode);
               String _tmpParentCode = _stmt.isNull(_cursorIndexOfParentCode) ? null : _stmt.getText(_cursorIndexOfParentCode);
               String _tmpRoomCode = _stmt.isNull(_cursorIndexOfRoomCode) ? null : _stmt.getText(_cursorIndexOfRoomCode);
               String _tmpEpisodeId = _stmt.isNull(_cursorIndexOfEpisodeId) ? null : _stmt.getText(_cursorIndexOfEpisodeId);
               String _tmpChatCode = _stmt.isNull(_cursorIndexOfChatCode) ? null : _stmt.getText(_cursorIndexOfChatCode);
               String _tmpProgramTitle = _stmt.isNull(_cursorIndexOfProgramTitle) ? null : _stmt.getText(_cursorIndexOfProgramTitle);
               String _tmpProgramDesc = _stmt.isNull(_cursorIndexOfProgramDesc) ? null : _stmt.getText(_cursorIndexOfProgramDesc);
               String _tmp = _stmt.isNull(_cursorIndexOfProgramImages) ? null : _stmt.getText(_cursorIndexOfProgramImages);
               List _tmpProgramImages = this.listConverter.toList(_tmp);
               String _tmpProgrammingDate = _stmt.isNull(_cursorIndexOfProgrammingDate) ? null : _stmt.getText(_cursorIndexOfProgrammingDate);
               String _tmpPlannedDay = _stmt.isNull(_cursorIndexOfPlannedDay) ? null : _stmt.getText(_cursorIndexOfPlannedDay);
               long _tmp_1 = _stmt.getLong(_cursorIndexOfStartTime);
               Date _tmpStartTime = this.dateConverter.fromTimestamp(_tmp_1);
               long _tmp_2 = _stmt.getLong(_cursorIndexOfEndTime);
               Date _tmpEndTime = this.dateConverter.fromTimestamp(_tmp_2);
               String _tmpPeople = _stmt.isNull(_cursorIndexOfPeople) ? null : _stmt.getText(_cursorIndexOfPeople);
               String _tmpOnAirDayCode = _stmt.isNull(_cursorIndexOfOnAirDayCode) ? null : _stmt.getText(_cursorIndexOfOnAirDayCode);
               int _tmp_3 = (int)_stmt.getLong(_cursorIndexOfIsBora);
               boolean _tmpIsBora = this.boolConverter.toBoolean(_tmp_3);
               int _tmp_4 = (int)_stmt.getLong(_cursorIndexOfIsSelectSong);
               boolean _tmpIsSelectSong = this.boolConverter.toBoolean(_tmp_4);
               String _tmpHomeUrl = _stmt.isNull(_cursorIndexOfHomeUrl) ? null : _stmt.getText(_cursorIndexOfHomeUrl);
               String _tmpShareUrl = _stmt.isNull(_cursorIndexOfShareUrl) ? null : _stmt.getText(_cursorIndexOfShareUrl);
               int _tmp_5 = (int)_stmt.getLong(_cursorIndexOfIsDetail);
               boolean _tmpIsDetail = this.boolConverter.toBoolean(_tmp_5);
               String _tmpNoticePostHeader = _stmt.isNull(_cursorIndexOfNoticePostHeader) ? null : _stmt.getText(_cursorIndexOfNoticePostHeader);
               String _tmpRerunCode = _stmt.isNull(_cursorIndexOfRerunCode) ? null : _stmt.getText(_cursorIndexOfRerunCode);
               int _tmp_6 = (int)_stmt.getLong(_cursorIndexOfIsBlockOverseas);
               boolean _tmpIsBlockOverseas = this.boolConverter.toBoolean(_tmp_6);
               String _tmpSnsFacebook = _stmt.isNull(_cursorIndexOfSnsFacebook) ? null : _stmt.getText(_cursorIndexOfSnsFacebook);
               String _tmpSnsInstagram = _stmt.isNull(_cursorIndexOfSnsInstagram) ? null : _stmt.getText(_cursorIndexOfSnsInstagram);
               String _tmpSnsTwitter = _stmt.isNull(_cursorIndexOfSnsTwitter) ? null : _stmt.getText(_cursorIndexOfSnsTwitter);
               ScheduleEntity _item = new ScheduleEntity(_tmpId, _tmpChannelCode, _tmpChannelLabel, _tmpProgramCode, _tmpParentCode, _tmpRoomCode, _tmpEpisodeId, _tmpChatCode, _tmpProgramTitle, _tmpProgramDesc, _tmpProgramImages, _tmpProgrammingDate, _tmpPlannedDay, _tmpStartTime, _tmpEndTime, _tmpPeople, _tmpOnAirDayCode, _tmpIsBora, _tmpIsSelectSong, _tmpHomeUrl, _tmpShareUrl, _tmpIsDetail, _tmpNoticePostHeader, _tmpRerunCode, _tmpIsBlockOverseas, _tmpSnsFacebook, _tmpSnsInstagram, _tmpSnsTwitter);
               _result.add(_item);
            }

            // Assigned inside try and returned after finally, so the statement is closed before
            // the list is emitted; an empty table emits an empty list.
            items = _result;
         } finally {
            _stmt.close();
         }

         return items;
      });
   }

   /**
    * Counts the rows for the given date whose channel_code is exactly '26'. Together with
    * countMainByDate this covers every row for that date except those with a NULL channel_code.
    */
   @Override
   public int countHanByDate(@NonNull String date) {
      // Same blocking read-only call and single-row COUNT handling as countMainByDate; only the
      // LIKE condition is inverted.
      return (Integer)DBUtil.performBlocking(this.database, true, false, (db) -> {
         // A null date binds NULL and yields 0, the same as in countMainByDate.
         String _sql = "SELECT COUNT(*) FROM schedule WHERE channel_code LIKE '26' AND programming_date = ?";
         SQLiteStatement _stmt = db.prepare(_sql);

         int count;
         try {
            if (date == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindText(1, date);
            }

            if (_stmt.step()) {
               int _result = (int)_stmt.getLong(0);
               count = _result;
            } else {
               count = 0;
            }
         } finally {
            _stmt.close();
         }

         return count;
      });
   }

   /**
    * Removes every row whose channel_code is '26' across all dates, unlike countHanByDate, which
    * looks at one date; it blocks and runs as a write in a transaction.
    */
   @Override
   public void deleteKorean() {
      DBUtil.performBlocking(this.database, false, true, (db) -> {
         // Rows with a NULL channel_code are kept here and also by deleteMain; only
         // deleteAll removes them.
         String _sql = "DELETE FROM schedule WHERE channel_code LIKE '26'";
         SQLiteStatement _stmt = db.prepare(_sql);

         try {
            _stmt.step();
         } finally {
            _stmt.close();
         }

         return null;
      });
   }

   @Override
   public void deleteMain() {
      DBUtil.performBlocking(this.database, false, true, (db) -> {
         // Inverse of deleteKorean's condition, so between them every row with a non-NULL
         // channel_code falls into exactly one of the two deletes; like deleteKorean it ignores
         // programming_date.
         String _sql = "DELETE FROM schedule WHERE channel_code NOT LIKE '26'";
         SQLiteStatement _stmt = db.prepare(_sql);

         try {
            _stmt.step();
         } finally {
            _stmt.close();
         }

         return null;
      });
   }

   // Type converters this DAO needs from the database: none.
   public static List getRequiredConverters() {
      // Collections.EMPTY_LIST is a shared immutable list, so adding to it throws
      // UnsupportedOperationException.
      return Collections.EMPTY_LIST;
   }
}
