/*
 * Holds all meetings read through a Hibernate session, exposes them through overridden List
 * methods, and finds a meeting from a caption naming its date and location. add and set admit only
 * AbstractMeeting instances that are not Gathering instances, while addAll admits anything. The
 * inherited ArrayList storage stays empty, so only the overrides see meetingList.
 */
package pelreLin.model;

import edu.cmu.radar.base.Gathering;
import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.ConcreteMeeting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Model de classe Meeting pour créer des modèles de liste pour l'affichage
 */


public class MeetingModel extends ArrayList {

    /*liste des meetings*/
    private final transient List meetingList;

    /**
     * Keeps the list the query returns, all AbstractMeeting rows by ascending id, without copying
     * it, so later edits act on that returned list.
     */
    public MeetingModel(Session session) {
        meetingList = session.createCriteria(AbstractMeeting.class).addOrder(Order.asc("id")).list();
        
    }

    public void add(int index, Object element) {

        // A rejected element is dropped silently here; add(Object) returns false and set returns
        // null for one instead of throwing.
        if(element instanceof AbstractMeeting && !(element instanceof Gathering))
            meetingList.add(index, element);
    }

    public boolean add(Object element) {
        if(element instanceof AbstractMeeting && !(element instanceof Gathering))
            return meetingList.add(element);
        else
            return false;
    }

    public boolean addAll(Collection elements) {
        return meetingList.addAll(elements);
    }

    public boolean addAll(int index, Collection elements) {
        return meetingList.addAll(index, elements);
    }

    public boolean contains(Object element) {
        return meetingList.contains(element);
    }

    public Object get(int index) {
        return meetingList.get(index);
    }

    /* cherche le meeting dont la date et le lieu apparaissent tous deux dans le texte (séparés par " in ") */
    public AbstractMeeting findMeeting(String caption) {
        // The regex matches the literal text " in ", so for example "D in R in C" becomes ["D",
        // "R", "C"].
        String[] strs = caption.split("( in )");

        for(int i=0; i < meetingList.size(); i++){
            boolean date=false,loc=false;

            // Each meeting is cast to ConcreteMeeting. A piece equal to the date's toString sets
            // date; otherwise, a piece joined by " in " to the next piece that equals the
            // location's toString sets loc, so a meeting with date "D" and location "R in C"
            // matches the caption above.
            for(int j=0; j<strs.length; j++){
                String s = strs[j];
                if(s.equals(((ConcreteMeeting)meetingList.get(i)).getMeetingdate().toString())){
                    date=true;
                } else if(strs.length > (j+1) && (s+" in " + strs[j+1]).equals(((ConcreteMeeting)meetingList.get(i)).getLocation().toString())){
                    loc=true;
                }
            }

            // The first meeting in id order with both matches is returned, and null if none
            // matches.
            if(date && loc){
                return (AbstractMeeting)meetingList.get(i);
            }

        }
        return null;
    }

    public int indexOf(Object element) {
        return meetingList.indexOf(element);
    }

    public boolean isEmpty() {
        return meetingList.isEmpty();
    }

    public Iterator iterator() {
        return meetingList.iterator();
    }

    public Object remove(int index) {
        return meetingList.remove(index);
    }

    public boolean remove(Object element) {
        return meetingList.remove(element);
    }

    public Object set(int index, Object element) {
        if(element instanceof AbstractMeeting && !(element instanceof Gathering))
            return meetingList.set(index, element);
        else
            return null;
    }

    public int size() {
        return meetingList.size();
    }

    public boolean equals(Object o) {
        return meetingList.equals(o);
    }

    public boolean removeAll(Collection elements) {
        return meetingList.removeAll(elements);
    }

    public Object[] toArray() {
        return meetingList.toArray();
    }
}
