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

    public  List<CollectBook> getCollectionList(String uid) {
        @SuppressWarnings("unchecked")
        final ArrayList<CollectBook> books = (ArrayList<CollectBook>) ACache.get(new File(Constant.PATH_COLLECT)).getAsObject(uid);

        if (books == null) {
            return null;
        }
        return books;
    }

    public  void putCollectionList(List<CollectBook> book22, String uid) {
        ACache.get(new File(Constant.PATH_COLLECT)).put(uid, (Serializable) book22);
    }

    public  void remove(String bid, String uid) {
        List<CollectBook> book12 = getCollectionList(uid);
        if (book12 == null) {
            return;
        }
        for (final CollectBook bk : book12) {
            if (TextUtils.equals(bk.getBid(), bid)) {
                book12.remove(bk);
                putCollectionList(book12, uid);
                break;
            }
        }
    }

    public  CollectBook isCollected(String bid, String uid) {
        List<CollectBook> book1 = getCollectionList(uid);
        if (book1 != null && !book1.isEmpty()) {
            for (final CollectBook bk : book1) {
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
        List<CollectBook> b11 = getCollectionList(uid);
        if (b11 == null) {
            return;
        }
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
        b11.removeAll(books);
        putCollectionList(b11, uid);
    }

    public  void createCollectBook(BookDetailInfo bookDetailInfo, String firstCid, String uid) {
        CollectBook book = new CollectBook();
        book.setBookTitle(bookDetailInfo != null && bookDetailInfo.getBookTitle() != null ? bookDetailInfo.getBookTitle() : "");
        book.setCover(bookDetailInfo != null && bookDetailInfo.getCover() != null ? bookDetailInfo.getCover() : "");
        book.setLastUpdateTitle(bookDetailInfo != null && bookDetailInfo.getLastUpdateTitle() != null ? bookDetailInfo.getLastUpdateTitle() : "");
        book.setTclass(bookDetailInfo != null && bookDetailInfo.getTclass() != null ? bookDetailInfo.getTclass() : "");
        book.setState(bookDetailInfo != null && bookDetailInfo.getState() != null ? bookDetailInfo.getState() : "");
        book.setCid(!TextUtils.isEmpty(firstCid) ? firstCid : (bookDetailInfo != null ? bookDetailInfo.getFirstCid() : "0"));
        book.setBid(String.valueOf(bookDetailInfo == null ? "0" : bookDetailInfo.getBid()));
        book.setReadTime(String.valueOf(System.currentTimeMillis() / 1000));
        book.setTitle(bookDetailInfo != null && bookDetailInfo.getBookTitle() != null ? bookDetailInfo.getBookTitle() : "");
        book.setTclassId(bookDetailInfo == null ? 0 : bookDetailInfo.getTclassId());
        book.setKeywords(bookDetailInfo != null && bookDetailInfo.getKeywords() != null ? bookDetailInfo.getKeywords() : "");
        book.setLastUpdateTime(bookDetailInfo != null && bookDetailInfo.getLastUpdateTime() != null ? bookDetailInfo.getLastUpdateTime() : "");
        book.setTitleAndUpdateTitle("");
        add(book, uid);
    }

    public  void add(CollectBook b22, String uid) {
        List<CollectBook> book22 = getCollectionList(uid);
        if (book22 == null || book22.isEmpty()) {
            book22 = book22 == null ? new ArrayList<>() : book22;
            book22.add(b22);
            putCollectionList(book22, uid);
        } else {
            CollectBook de = null;
            for (final CollectBook bk : book22) {
                if (TextUtils.equals(bk.getBid(), b22.getBid())) {
                    de = bk;
                    break;
                }
            }
            if (de == null) {
                book22.add(b22);
                putCollectionList(book22, uid);
            } else {//避免重复的字段需要整体覆盖一次
                de.setBookTitle(b22.getBookTitle()!= null ? b22.getBookTitle() : "");
                de.setCover(b22.getCover()!= null ? b22.getCover() : "");
                de.setLastUpdateTitle(b22.getLastUpdateTitle()!= null ? b22.getLastUpdateTitle() : "");
                de.setTclass(b22.getTclass()!= null ? b22.getTclass() : "");
                de.setState(b22.getState()!= null ? b22.getState() : "");
                de.setCid(b22.getCid()!= null ? b22.getCid() : "");
                de.setBid(b22.getBid()!= null ? b22.getBid() : "");
                de.setReadTime(b22.getReadTime()!= null ? b22.getReadTime() : "");
                de.setTitle(b22.getTitle()!= null ? b22.getTitle() : "");
                de.setTclassId(b22.getTclassId());
                de.setKeywords(b22.getKeywords()!= null ? b22.getKeywords() : "");
                de.setLastUpdateTime(b22.getLastUpdateTime()!= null ? b22.getLastUpdateTime() : "");
                de.setTitleAndUpdateTitle(b22.getTitleAndUpdateTitle()!= null ? b22.getTitleAndUpdateTitle() : "");
                putCollectionList(book22, uid);
            }
        }
    }

    public  void update(CollectBook b22, String uid) {
        List<CollectBook> book13 = getCollectionList(uid);
        if (book13 != null) {
            CollectBook book2 = null;
            for (final CollectBook bk : book13) {
                if (TextUtils.equals(bk.getBid(), b22.getBid())) {
                    book2 = bk;
                    break;
                }
            }

            if (book2 != null) {
                book2.setAuthor(b22.getAuthor());
                book2.setBookTitle(b22.getBookTitle());
                book2.setTitle(b22.getTitle());
                book2.setCover(b22.getCover());
                book2.setLastUpdateTitle(b22.getLastUpdateTitle());
                book2.setTclass(b22.getTclass());
                book2.setState(b22.getState());
                book2.setCid(b22.getCid());
                book2.setReadTime(b22.getReadTime());
                putCollectionList(book13, uid);
            }
        }
    }

    public  void setRecentReadingTime(String bid, String uid) {
        List<CollectBook> book11 = getCollectionList(uid);
        if (book11 == null){
            return;
        }
        for (final CollectBook item : book11) {
            if (TextUtils.equals(item.getBid(), bid)) {
                item.setReadTime(FormatUtils.getCurrentTimeString("yyyy-MM-dd HH:mm:ss.SSS"));
                book11.remove(item);
                book11.add(item);
                putCollectionList(book11, uid);
                break;
            }
        }
    }

    public  void clear() {
        try {
            FileUtils.deleteFileOrDirectory(new File(Constant.PATH_COLLECT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
