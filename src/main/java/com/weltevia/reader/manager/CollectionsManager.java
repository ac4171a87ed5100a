/*
 * Keeps each user's collected books as a serialized list in an ACache store under
 * Constant.PATH_COLLECT, keyed by uid. Every operation reads the whole list, changes it in memory
 * and writes the whole list back through putCollectionList. There is no in-memory cache, so the
 * stored copy is the only state. Books are matched by bid, and list order records recency: add
 * appends a book, and setRecentReadingTime moves a book to the end.
 */
package com.weltevia.reader.manager;

import android.text.TextUtils;

import com.weltevia.reader.base.Constant;
import com.weltevia.reader.bean.BookDetailInfo;
import com.weltevia.reader.bean.CollectBook;
import com.weltevia.reader.utils.ACache;
import com.weltevia.reader.utils.FileUtils;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.utils.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionsManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CollectionsManager singleton;
    private CollectionsManager() {

    }

    public static CollectionsManager getInstance() {
        if (singleton == null) {
            synchronized (CollectionsManager.class) {
                if (singleton == null) {
                    singleton = new CollectionsManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns null, not an empty list, when nothing is stored for uid, so every caller checks for
     * null. The cast expects the stored object to be an ArrayList of CollectBook.
     */
    public  List<CollectBook> getCollectionList(String uid) {
        @SuppressWarnings("unchecked")
        final ArrayList<CollectBook> books = (ArrayList<CollectBook>) ACache.get(new File(Constant.PATH_COLLECT)).getAsObject(uid);

        if (books == null) {
            return null;
        }
        return books;
    }

    public  void putCollectionList(List<CollectBook> books, String uid) {
        // The list must be Serializable for this cast, as the ArrayList made in add is. The whole
        // list replaces whatever was stored under uid.
        ACache.get(new File(Constant.PATH_COLLECT)).put(uid, (Serializable) books);
    }

    public  void remove(String bid, String uid) {
        List<CollectBook> books = getCollectionList(uid);
        if (books == null) {
            return;
        }
        // Removing inside the for-each works only because break follows at once; going on with the
        // loop would throw ConcurrentModificationException. Only the first entry with a matching
        // bid is removed.
        for (final CollectBook bk : books) {
            if (TextUtils.equals(bk.getBid(), bid)) {
                books.remove(bk);
                putCollectionList(books, uid);
                break;
            }
        }
    }

    /**
     * Returns the stored book with the given bid, or null when the list is missing, empty or has
     * no such book.
     */
    public  CollectBook isCollected(String bid, String uid) {
        List<CollectBook> books = getCollectionList(uid);
        if (books != null && !books.isEmpty()) {
            for (final CollectBook bk : books) {
                if (TextUtils.equals(bk.getBid(), bid)) {
                    return bk;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public  void removeSome(List<CollectBook> books, boolean checkedAll, String uid) {
        List<CollectBook> collected = getCollectionList(uid);
        if (collected == null) {
            return;
        }
        // When checkedAll is set, each selected book's download directory and saved read progress
        // are deleted too. A failure for one book is logged, and the other books are still
        // processed.
        if (checkedAll) {//连同下载的书一起删除
            for (CollectBook bk : books) {
                try {
                    FileUtils.deleteFileOrDirectory(FileUtils.getBookDir(bk.getBid() + ""));
                    SettingManager.getInstance().removeReadProgress(bk.getBid() + "");
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        }
        // removeAll matches entries by CollectBook.equals, not by bid as the other methods do.
        collected.removeAll(books);
        putCollectionList(collected, uid);
    }

    public  void createCollectBook(BookDetailInfo bookDetailInfo, String firstCid, String uid) {
        CollectBook book = new CollectBook();
        book.setBookTitle(bookDetailInfo != null && bookDetailInfo.getBookTitle() != null ? bookDetailInfo.getBookTitle() : "");
        book.setCover(bookDetailInfo != null && bookDetailInfo.getCover() != null ? bookDetailInfo.getCover() : "");
        book.setLastUpdateTitle(bookDetailInfo != null && bookDetailInfo.getLastUpdateTitle() != null ? bookDetailInfo.getLastUpdateTitle() : "");
        book.setTclass(bookDetailInfo != null && bookDetailInfo.getTclass() != null ? bookDetailInfo.getTclass() : "");
        book.setState(bookDetailInfo != null && bookDetailInfo.getState() != null ? bookDetailInfo.getState() : "");
        // A non-empty firstCid wins; otherwise the detail's first chapter id is used, or "0" when
        // there is no detail.
        book.setCid(!TextUtils.isEmpty(firstCid) ? firstCid : (bookDetailInfo != null ? bookDetailInfo.getFirstCid() : "0"));
        // A null detail gives bid "0", so every book built without details has that bid, and add
        // merges such books into one entry.
        book.setBid(String.valueOf(bookDetailInfo == null ? "0" : bookDetailInfo.getBid()));
        // Read time is stored here in whole seconds, while setRecentReadingTime writes a formatted
        // date string into the same field.
        book.setReadTime(String.valueOf(System.currentTimeMillis() / 1000));
        book.setTitle(bookDetailInfo != null && bookDetailInfo.getBookTitle() != null ? bookDetailInfo.getBookTitle() : "");
        book.setTclassId(bookDetailInfo == null ? 0 : bookDetailInfo.getTclassId());
        book.setKeywords(bookDetailInfo != null && bookDetailInfo.getKeywords() != null ? bookDetailInfo.getKeywords() : "");
        book.setLastUpdateTime(bookDetailInfo != null && bookDetailInfo.getLastUpdateTime() != null ? bookDetailInfo.getLastUpdateTime() : "");
        book.setTitleAndUpdateTitle("");
        // add merges the new book into any existing entry with the same bid instead of creating a
        // duplicate.
        add(book, uid);
    }

    public  void add(CollectBook book, String uid) {
        List<CollectBook> books = getCollectionList(uid);
        // A missing or empty list just gets the book appended, since there is nothing to merge
        // with.
        if (books == null || books.isEmpty()) {
            books = books == null ? new ArrayList<>() : books;
            books.add(book);
            putCollectionList(books, uid);
        } else {
            CollectBook existing = null;
            for (final CollectBook bk : books) {
                if (TextUtils.equals(bk.getBid(), book.getBid())) {
                    existing = bk;
                    break;
                }
            }
            if (existing == null) {
                books.add(book);
                putCollectionList(books, uid);
            } else {//避免重复的字段需要整体覆盖一次
                // Every field is overwritten in place, with nulls turned into empty strings. The
                // entry keeps its position in the list but takes all the values of the new book.
                existing.setBookTitle(book.getBookTitle()!= null ? book.getBookTitle() : "");
                existing.setCover(book.getCover()!= null ? book.getCover() : "");
                existing.setLastUpdateTitle(book.getLastUpdateTitle()!= null ? book.getLastUpdateTitle() : "");
                existing.setTclass(book.getTclass()!= null ? book.getTclass() : "");
                existing.setState(book.getState()!= null ? book.getState() : "");
                existing.setCid(book.getCid()!= null ? book.getCid() : "");
                existing.setBid(book.getBid()!= null ? book.getBid() : "");
                existing.setReadTime(book.getReadTime()!= null ? book.getReadTime() : "");
                existing.setTitle(book.getTitle()!= null ? book.getTitle() : "");
                existing.setTclassId(book.getTclassId());
                existing.setKeywords(book.getKeywords()!= null ? book.getKeywords() : "");
                existing.setLastUpdateTime(book.getLastUpdateTime()!= null ? book.getLastUpdateTime() : "");
                existing.setTitleAndUpdateTitle(book.getTitleAndUpdateTitle()!= null ? book.getTitleAndUpdateTitle() : "");
                putCollectionList(books, uid);
            }
        }
    }

    /**
     * Unlike add, update does nothing when the bid is absent and copies values as given, nulls
     * included. It also sets author but leaves bid, tclassId, keywords and lastUpdateTime
     * unchanged.
     */
    public  void update(CollectBook book, String uid) {
        List<CollectBook> books = getCollectionList(uid);
        if (books != null) {
            CollectBook existing = null;
            for (final CollectBook bk : books) {
                if (TextUtils.equals(bk.getBid(), book.getBid())) {
                    existing = bk;
                    break;
                }
            }

            if (existing != null) {
                existing.setAuthor(book.getAuthor());
                existing.setBookTitle(book.getBookTitle());
                existing.setTitle(book.getTitle());
                existing.setCover(book.getCover());
                existing.setLastUpdateTitle(book.getLastUpdateTitle());
                existing.setTclass(book.getTclass());
                existing.setState(book.getState());
                existing.setCid(book.getCid());
                existing.setReadTime(book.getReadTime());
                putCollectionList(books, uid);
            }
        }
    }

    public  void setRecentReadingTime(String bid, String uid) {
        List<CollectBook> books = getCollectionList(uid);
        if (books == null){
            return;
        }
        for (final CollectBook item : books) {
            if (TextUtils.equals(item.getBid(), bid)) {
                // Removing and re-adding the book moves it to the end, so list order follows
                // reading recency. The break right after keeps the changed list from being
                // iterated again.
                item.setReadTime(FormatUtils.getCurrentTimeString("yyyy-MM-dd HH:mm:ss.SSS"));
                books.remove(item);
                books.add(item);
                putCollectionList(books, uid);
                break;
            }
        }
    }

    /**
     * Deletes the whole collection directory, which clears the lists of every uid at once; errors
     * are only printed.
     */
    public  void clear() {
        try {
            FileUtils.deleteFileOrDirectory(new File(Constant.PATH_COLLECT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
