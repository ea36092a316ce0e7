/*
 * Loads every Person row through a Hibernate session into a private list and exposes it through
 * the List methods overridden below, including containsAll. The class extends ArrayList, but only
 * peopleList is filled; the inherited ArrayList storage stays empty, so any inherited method not
 * overridden here sees no people.
 */
package pelreLin.model;

import edu.cmu.radar.base.Person;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Model de classe Person pour créer des modèles de liste pour l'affichage
 */

public class PeopleModel extends ArrayList {

    /*liste de person*/
    ArrayList peopleList = new ArrayList();

    /**
     * One Criteria query fetches all persons sorted ascending by the last property and copies them
     * in that order, so an empty table gives an empty model.
     */
    public PeopleModel(Session session) {

        List people = session.createCriteria(Person.class).addOrder(Order.asc("last")).list();

        for(int i = 0; i<people.size(); i++) {
            peopleList.add(people.get(i));
        }
    }

    public void add(int index, Object element) {

        peopleList.add(index, element);
    }

    public boolean add(Object element) {
        return peopleList.add(element);
    }

    public boolean addAll(Collection elements) {
        return peopleList.addAll(elements);
    }

    public boolean addAll(int index, Collection elements) {
        return peopleList.addAll(index, elements);
    }

    public boolean contains(Object element) {
        return peopleList.contains(element);
    }

    /**
     * True only when every element of the given collection is in peopleList; an empty collection
     * gives true.
     */
    public boolean containsAll(Collection elements) {
        return peopleList.containsAll(elements);
    }

    public Object get(int index) {
        return peopleList.get(index);
    }

    public int indexOf(Object element) {
        return peopleList.indexOf(element);
    }

    public boolean isEmpty() {
        return peopleList.isEmpty();
    }

    public Iterator iterator() {
        return peopleList.iterator();
    }

    public Object remove(int index) {
        return peopleList.remove(index);
    }

    /**
     * Removes only the first element equal to the argument, so later duplicates stay in
     * peopleList.
     */
    public boolean remove(Object element) {
        return peopleList.remove(element);
    }

    public Object set(int index, Object element) {
        return peopleList.set(index, element);
    }

    public int size() {
        return peopleList.size();
    }

    public boolean equals(Object o) {
        return peopleList.equals(o);
    }

    public boolean removeAll(Collection elements) {
        return peopleList.removeAll(elements);
    }

    public Object[] toArray() {
        return peopleList.toArray();
    }
}
