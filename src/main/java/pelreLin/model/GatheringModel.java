/*
 * Loads every Gathering row through a Hibernate session into a private list and exposes it through
 * the List methods overridden below. The class extends ArrayList, but gatheringList is what each
 * override reads and changes; the inherited ArrayList storage is never filled, so any inherited
 * method not overridden here sees an empty list.
 */
package pelreLin.model;

import edu.cmu.radar.base.Gathering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Order;

public class GatheringModel extends ArrayList {

    /**
     * transient keeps this list out of Java serialization of the model, and final fixes which list
     * all the overrides share.
     */
    private final transient List gatheringList = new ArrayList();

    /**
     * One Criteria query returns all gatherings sorted by ascending id; they are copied one by one
     * in that order, so an empty table leaves the model empty.
     */
    public GatheringModel(Session session) {

        List gatherings = session.createCriteria(Gathering.class).addOrder(Order.asc("id")).list();

        for(int i = 0; i<gatherings.size(); i++) {
            gatheringList.add(gatherings.get(i));
        }

    }

    public void add(int index, Object element) {

        gatheringList.add(index, element);
    }

    public boolean add(Object element) {
        return gatheringList.add(element);
    }

    public boolean addAll(Collection elements) {
        return gatheringList.addAll(elements);
    }

    public boolean addAll(int index, Collection elements) {
        return gatheringList.addAll(index, elements);
    }

    public boolean contains(Object element) {
        return gatheringList.contains(element);
    }

    public Object get(int index) {
        return gatheringList.get(index);
    }

    public int indexOf(Object element) {
        return gatheringList.indexOf(element);
    }

    public boolean isEmpty() {
        return gatheringList.isEmpty();
    }

    public Iterator iterator() {
        return gatheringList.iterator();
    }

    public Object remove(int index) {
        return gatheringList.remove(index);
    }

    public boolean remove(Object element) {
        return gatheringList.remove(element);
    }

    public Object set(int index, Object element) {
        return gatheringList.set(index, element);
    }

    public int size() {
        return gatheringList.size();
    }

    public boolean equals(Object o) {
        return gatheringList.equals(o);
    }

    public boolean removeAll(Collection elements) {
        return gatheringList.removeAll(elements);
    }

    public Object[] toArray() {
        return gatheringList.toArray();
    }
}
