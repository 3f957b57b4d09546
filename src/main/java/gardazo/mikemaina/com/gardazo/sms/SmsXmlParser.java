/*
 * Reads SMS XML documents with the platform DOM parser in two forms. In category lists each SMS
 * element becomes an SmsRecord carrying its file name, key, id and message total. In message files
 * each SMS element becomes an SmsMessage. Every method parses the whole stream into a Document,
 * normalizes the root, walks its SMS elements in document order and takes text from the first
 * CONTENT child. The three message loaders turn HTML-looking content into plain text and put
 * messages whose id appears in keys first, in the order of keys. Two of them report progress and
 * two report a list position through listener callbacks.
 */
package gardazo.mikemaina.com.gardazo.sms;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import gardazo.mikemaina.com.gardazo.callbacks.OnDateSetListener;
import gardazo.mikemaina.com.gardazo.callbacks.OnPositionSelectedListener;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SmsXmlParser {

    /**
     * Returns an empty list for a null stream. A record is kept only when its Total attribute
     * parses to a number above zero. A missing Total reads as an empty string from getAttribute,
     * and that or any non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public ArrayList<SmsRecord> parseSmsRecords(InputStream x, Context context) throws IOException, ParserConfigurationException, SAXException
    {

        if(x==null)return new ArrayList<>();
        Document doc = DocumentBuilderFactory
                .newInstance().newDocumentBuilder().parse(x);
        Element element=doc.getDocumentElement();
        element.normalize();

        NodeList nList = element.getElementsByTagName("SMS");

        ArrayList<SmsRecord> xnewsrecord = new ArrayList<>();

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Element eElement = (Element) nList.item(temp);

            //we process fields here

            Element elementcontent=(Element)eElement.getElementsByTagName("CONTENT").item(0);

            String filename=eElement.getAttribute("FILENAME");//get parameters of item
            String key=eElement.getAttribute("KEY");
            String smsId=eElement.getAttribute("SmsId");
            String total=eElement.getAttribute("Total");

            // Only the first CONTENT child is read; an SMS element without one makes item(0) null,
            // and this call then throws NullPointerException.
            String xcontent=elementcontent.getTextContent();//content of elemn

            SmsRecord sm=new SmsRecord();

            sm.setContent(xcontent);

            sm.setFileName(filename);

            sm.setSmsId(smsId);

            // A category with this id is dropped unless the stored setting reports true, and a new
            // SettingsStore is built for each such element. The continue skips the Total check and
            // the add, so the record never reaches the list.
            if(smsId.equalsIgnoreCase("84"))
            {
                SettingsStore settingsStore=new SettingsStore(context);
                if(!settingsStore.isMyContextFlag()) continue;//hide my context

            }

            sm.setTotal(total);

            sm.setKey(key);

            if(Integer.parseInt(total)>0)//if zero, ignore
            {
                xnewsrecord.add(sm);//add if has messages
            }
        }

        return xnewsrecord;
    }

    /**
     * Returns the keyed messages in the order of keys, then those whose SmsId equals dateselection
     * ignoring case, then the rest in document order. The record's Total is the divisor for every
     * progress percentage. It must parse to a number, and a Total of zero makes the first
     * percentage divide by zero.
     */
    ArrayList<SmsMessage> loadMessagesByKeys(InputStream x, String folder, String dateselection, OnPositionSelectedListener yeyr, ArrayList<String> keys, OnDateSetListener progressListener,SmsRecord smsRecord) throws IOException, ParserConfigurationException, SAXException
    {
        int total=Integer.parseInt(smsRecord.getTotal());


        Document doc = DocumentBuilderFactory
                .newInstance().newDocumentBuilder().parse(x);
        Element element=doc.getDocumentElement();
        element.normalize();

        NodeList nList = element.getElementsByTagName("SMS");

        ArrayList<SmsMessage> listed = new ArrayList<>();
        HashMap<String, SmsMessage> map = new HashMap<>();
        ArrayList<SmsMessage> xnewsrecord = new ArrayList<>();

        for (int temp = 0; temp < nList.getLength(); temp++)
        {

            SmsMessage sm=new SmsMessage();
            sm.setIndex(""+temp);

            Element eElement = (Element) nList.item(temp);

            //we process fields here

            Element elementcontent=(Element)eElement.getElementsByTagName("CONTENT").item(0);




            String smsId=eElement.getAttribute("SmsId");
            String xtitle=eElement.getAttribute("TITLE");


            String xcontent=elementcontent.getTextContent();//content of elemn

            //content with html markup is turned into plain text
            if
                    (
                    xcontent.toLowerCase().contains("<br>")||
                            xcontent.toLowerCase().contains("</")||
                            xcontent.toLowerCase().contains("/>")||
                            xcontent.toLowerCase().contains("&quot;")||
                            xcontent.toLowerCase().contains("&nbsp;")
                    )
            {
                String str_show="";



                // FROM_HTML_MODE_LEGACY needs API level 24 (N), so older devices use the
                // single-argument fromHtml. Only toString of the result is kept, so any styling
                // spans are dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    str_show=Html.fromHtml(xcontent, Html.FROM_HTML_MODE_LEGACY).toString();

                } else {
                    str_show=Html.fromHtml(xcontent).toString();
                }

                xcontent=str_show;
            }

            sm.setSmsId(smsId);
            sm.setFolder(folder);
            sm.setContent(xcontent);
            sm.setTitle(xtitle);
            sm.setFlagIgnored(false);

            // A dateselection match takes precedence over membership in keys, so such a message
            // goes only into listed. In the map a repeated SmsId keeps the last element seen.
            if(smsId.equalsIgnoreCase(dateselection))
            {
                listed.add(sm);
            }
            else if(keys.contains(""+smsId))
            {

                map.put(""+smsId,sm);
            }else
            {

                xnewsrecord.add(sm);

            }


            // Phase 1 reports once per element: with a total of 10 the fifth element (temp 4)
            // gives (5*100)/10 = 50. Integer division truncates, and a document with more SMS
            // elements than Total makes the percentage go past 100.
            int percent_progress=((temp+1)*100)/total;
            progressListener.onDateSet(temp, percent_progress,1);
        }

        ArrayList<SmsMessage> result = new ArrayList<>();


        int progressset=1;
        // A key with no matching message is skipped and uses no progress step, while a key
        // repeated in keys adds the same message object again. progressset keeps counting across
        // all three groups in phase 2.
        for(String key:keys)
        {

            SmsMessage message=map.get(key);
            if(message!=null)
            {
                result.add(message);

                int percent_progress=(progressset*100)/total;
                progressListener.onDateSet(progressset, percent_progress,2);
                progressset++;
            }

        }

        // After the listed messages the listener receives the index of the last item placed so
        // far, or 0 when there were none. With two keyed messages and one listed message it
        // receives 2, and the remaining messages follow.
        for(SmsMessage message:listed)
        {
            result.add(message);

            int percent_progress=(progressset*100)/total;
            progressListener.onDateSet(progressset, percent_progress,2);
            progressset++;
        }
        //the date is added here
        yeyr.onPositionSelected(result.isEmpty()?0:result.size()-1);




        for(SmsMessage sm:xnewsrecord)
        {
            int percent_progress=(progressset*100)/total;
            progressListener.onDateSet(progressset, percent_progress,2);
            progressset++;
            result.add(sm);
        }

        return result;

    }


    /**
     * Keyed messages come first in the order of keys, then the rest in document order. Unlike
     * loadMessagesByKeys, content whose only markup is &nbsp; is not converted from HTML.
     */
    ArrayList<SmsMessage> loadMessagesOrdered(InputStream x, String folder, ArrayList<String> keys, OnDateSetListener progressListener,SmsRecord smsRecord) throws IOException, ParserConfigurationException, SAXException
    {
        // No callback tells the caller where the keyed group ends. Progress uses phase 1 while
        // parsing, phase 2 for keyed messages and phase 3 for the rest, each divided by the
        // record's Total as in loadMessagesByKeys.
        int total=Integer.parseInt(smsRecord.getTotal());


        Document doc = DocumentBuilderFactory
                .newInstance().newDocumentBuilder().parse(x);
        Element element=doc.getDocumentElement();
        element.normalize();

        NodeList nList = element.getElementsByTagName("SMS");

        ArrayList<SmsMessage> xnewsrecord = new ArrayList<>();
        HashMap<String, SmsMessage> map = new HashMap<>();
        ArrayList<SmsMessage> results = new ArrayList<>();

        for (int temp = 0; temp < nList.getLength(); temp++)
        {

            SmsMessage sm=new SmsMessage();
            sm.setIndex(""+temp);

            Element eElement = (Element) nList.item(temp);

            //we process fields here

            Element elementcontent=(Element)eElement.getElementsByTagName("CONTENT").item(0);




            String smsId=eElement.getAttribute("SmsId");
            String xtitle=eElement.getAttribute("TITLE");


            String xcontent=elementcontent.getTextContent();//content of elemn

            //content with html markup is turned into plain text
            if
                    (
                    xcontent.toLowerCase().contains("<br>")||
                            xcontent.toLowerCase().contains("</")||
                            xcontent.toLowerCase().contains("/>")||
                            xcontent.toLowerCase().contains("&quot;"))
            {
                String str_show="";



                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    str_show=Html.fromHtml(xcontent, Html.FROM_HTML_MODE_LEGACY).toString();

                } else {
                    str_show=Html.fromHtml(xcontent).toString();
                }

                xcontent=str_show;
            }

            sm.setSmsId(smsId);
            sm.setFolder(folder);
            sm.setContent(xcontent);
            sm.setTitle(xtitle);
            sm.setFlagIgnored(false);

            // The membership test is exact and case-sensitive, unlike the dateselection comparison
            // in loadMessagesByKeys.
            if(keys.contains(""+smsId))
            {

                map.put(""+smsId,sm);
            }else
            {
                xnewsrecord.add(sm);

            }

            int percent_progress=((temp+1)*100)/total;
            progressListener.onDateSet(temp, percent_progress,1);

        }

        int progressset=1;
        for(String key:keys)
        {
            SmsMessage message=map.get(key);
            if(message!=null)
            {
                int percent_progress=(progressset*100)/total;
                progressListener.onDateSet(progressset, percent_progress,2);
                results.add(message);
                progressset++;
            }

        }



        for(SmsMessage sm:xnewsrecord)
        {
            int percent_progress=(progressset*100)/total;
            progressListener.onDateSet(progressset, percent_progress,3);
            results.add(sm);
            progressset++;


        }
        return results;

    }

    /**
     * Parses and groups the same way as loadMessagesOrdered, but it reports no progress and needs
     * no Total divisor, so it takes no SmsRecord.
     */
    ArrayList<SmsMessage> loadMessagesSimple(InputStream x, String folder, ArrayList<String> keys, OnPositionSelectedListener yeyr) throws IOException, ParserConfigurationException, SAXException
    {
        Document doc = DocumentBuilderFactory
                .newInstance().newDocumentBuilder().parse(x);
        Element element=doc.getDocumentElement();
        element.normalize();

        NodeList nList = element.getElementsByTagName("SMS");

        ArrayList<SmsMessage> results = new ArrayList<>();
        ArrayList<SmsMessage> xnewsrecord = new ArrayList<>();
        HashMap<String, SmsMessage> map = new HashMap<>();

        for (int temp = 0; temp < nList.getLength(); temp++)
        {

            SmsMessage sm=new SmsMessage();
            sm.setIndex(""+temp);

            Element eElement = (Element) nList.item(temp);

            //we process fields here

            Element elementcontent=(Element)eElement.getElementsByTagName("CONTENT").item(0);




            String smsId=eElement.getAttribute("SmsId");
            String xtitle=eElement.getAttribute("TITLE");


            String xcontent=elementcontent.getTextContent();//content of elemn

            //content with html markup is turned into plain text
            if
                    (
                    xcontent.toLowerCase().contains("<br>")||
                            xcontent.toLowerCase().contains("</")||
                            xcontent.toLowerCase().contains("/>")||
                            xcontent.toLowerCase().contains("&quot;"))
            {
                String str_show="";



                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    str_show=Html.fromHtml(xcontent, Html.FROM_HTML_MODE_LEGACY).toString();

                } else {
                    str_show=Html.fromHtml(xcontent).toString();
                }

                xcontent=str_show;
            }

            sm.setSmsId(smsId);
            sm.setFolder(folder);
            sm.setContent(xcontent);
            sm.setTitle(xtitle);
            sm.setFlagIgnored(false);

            if(keys.contains(""+smsId))
            {

                map.put(""+smsId,sm);
            }else
            {
                xnewsrecord.add(sm);

            }

        }

        // fincounter counts every entry in keys, found or not, so the listener receives
        // keys.size(). With three keys of which two match it gets 3, not the index of the last
        // keyed message as in loadMessagesByKeys.
        int fincounter=0;
        for(String key:keys)
        {
            fincounter++;
            SmsMessage message=map.get(key);
            if(message!=null)
                results.add(message);
        }


        yeyr.onPositionSelected(fincounter);






        for(SmsMessage sm:xnewsrecord)
        {
            results.add(sm);
        }

        return results;

    }

    /**
     * Works like parseSmsRecords except that no category is hidden by the stored setting. Records
     * with a Total of zero are still dropped, and a non-numeric Total still throws.
     */
    public ArrayList<SmsRecord> parseSmsRecordsAll(InputStream x, boolean onlyContain) throws IOException, ParserConfigurationException, SAXException
    {


        if(x==null)return new ArrayList<>();
        Document doc = DocumentBuilderFactory
                .newInstance().newDocumentBuilder().parse(x);
        Element element=doc.getDocumentElement();
        element.normalize();

        NodeList nList = element.getElementsByTagName("SMS");

        ArrayList<SmsRecord> xnewsrecord = new ArrayList<>();

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Element eElement = (Element) nList.item(temp);

            //we process fields here

            Element elementcontent=(Element)eElement.getElementsByTagName("CONTENT").item(0);

            String filename=eElement.getAttribute("FILENAME");//get parameters of item
            String key=eElement.getAttribute("KEY");
            String smsId=eElement.getAttribute("SmsId");
            String total=eElement.getAttribute("Total");

            String xcontent=elementcontent.getTextContent();//content of elemn

            SmsRecord sm=new SmsRecord();

            sm.setContent(xcontent);

            sm.setFileName(filename);

            sm.setSmsId(smsId);

            sm.setTotal(total);

            sm.setKey(key);



            if(Integer.parseInt(total)>0)//if zero, ignore
            {
                xnewsrecord.add(sm);//add if has messages
            }
        }

        return xnewsrecord;
    }


}
