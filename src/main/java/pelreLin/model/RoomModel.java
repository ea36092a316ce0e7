/*
 * Loads every Location row through a Hibernate session into a private list and exposes it through
 * the List methods overridden below, including clear. The class extends ArrayList, but only
 * roomsList is filled; the inherited ArrayList storage stays empty, so any inherited method not
 * overridden here sees that empty storage.
 */
package pelreLin.model;

import edu.cmu.radar.base.Location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Model de classe Location pour créer des modèles de liste pour l'affichage
 */
public class RoomModel extends ArrayList {

    /*liste des lieux de rencontre*/
    ArrayList roomsList = new ArrayList();

    /**
     * One Criteria query fetches all locations sorted ascending by caption and copies them in that
     * order, so an empty table gives an empty model.
     */
    public RoomModel(Session session) {

        List locations = session.createCriteria(Location.class).addOrder(Order.asc("caption")).list();

        for (int i = 0; i < locations.size(); i++) {
            roomsList.add(locations.get(i));
        }
    }

    public void add(int index, Object element) {

        roomsList.add(index, element);
    }

    public boolean add(Object element) {
        return roomsList.add(element);
    }

    public boolean addAll(Collection elements) {
        return roomsList.addAll(elements);
    }

    /**
     * Empties roomsList, the list every other override reads, so size then returns zero.
     */
    public void clear() {
        roomsList.clear();
    }

    public boolean contains(Object element) {
        return roomsList.contains(element);
    }

    public Object get(int index) {
        return roomsList.get(index);
    }

    public int indexOf(Object element) {
        return roomsList.indexOf(element);
    }

    public boolean isEmpty() {
        return roomsList.isEmpty();
    }

    public Iterator iterator() {
        return roomsList.iterator();
    }

    public Object remove(int index) {
        return roomsList.remove(index);
    }

    public boolean remove(Object element) {
        return roomsList.remove(element);
    }

    public Object set(int index, Object element) {
        return roomsList.set(index, element);
    }

    public int size() {
        return roomsList.size();
    }

    public boolean equals(Object o) {
        return roomsList.equals(o);
    }

    public boolean removeAll(Collection elements) {
        return roomsList.removeAll(elements);
    }

    public Object[] toArray() {
        return roomsList.toArray();
    }
}
