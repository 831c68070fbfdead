/*
 * Declares the operations on favorite program rows: insert, delete by parent code or by ids,
 * clear, and reads as a one-time list, an observable list, or a lookup by program code.
 */
package app.channel.db;

import app.tv.entity.FavoriteProgramEntity;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface FavoriteDao {

    void clear();

    void deleteByParentCode(final String type);

    void deleteByIds(final List<Integer> ids);

    LiveData<List<FavoriteProgramEntity>> getAll();

    List<FavoriteProgramEntity> listAll();

    List<FavoriteProgramEntity> findByProgramCode(String programCode);

    long insert(final FavoriteProgramEntity data);

}
