/*
 * Filters jokes by content and categories by title with a case-insensitive substring test,
 * returning a new list that shares the matched objects with the input. An empty keyword matches
 * every item. When nothing matches, a toast names the keyword and an empty list is returned.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

public class SearchHelper {

    public ArrayList<SmsMessage> filterJokes(ArrayList<SmsMessage> jokesUnformatted, String keyword) {
        ArrayList<SmsMessage> newJokes = new ArrayList<>();

        for (SmsMessage item : jokesUnformatted) {
            if (item.getContent().toLowerCase().contains(keyword.toLowerCase())) {
                item.setContent(item.getContent());
                newJokes.add(item);
            }
        }

        if(newJokes.isEmpty())
            AppUtils.showToast("No item found matching "+keyword);
        return newJokes;
    }

    public ArrayList<SmsRecord> filterCategories(ArrayList<SmsRecord> booksUnformatted, String keyword) {
        ArrayList<SmsRecord> newBooks = new ArrayList<>();

        for (SmsRecord item : booksUnformatted) {
            if (item.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                // Matched categories have their content set to their title, which also changes the
                // objects in the input list.
                item.setContent(item.getTitle());
                newBooks.add(item);
            }
        }

        if(newBooks.isEmpty())
            AppUtils.showToast("No category found matching "+keyword);
        return newBooks;
    }
}
