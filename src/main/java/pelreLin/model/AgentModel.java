/*
 * Loads every Agent row through a Hibernate session into a private list and presents that list
 * through the List methods overridden below, for use as a display list model. The class extends
 * ArrayList, yet the constructor fills only agentList; the inherited ArrayList storage stays
 * empty, so only the overridden methods see the loaded agents, and any inherited method not
 * overridden here works on that empty storage.
 */
package pelreLin.model;

import edu.cmu.radar.base.cmradar.Agent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Model de classe Agent pour créer des modèles de liste pour l'affichage
 */


public class AgentModel extends ArrayList {

    /*Liste d'Agent */
    ArrayList agentList = new ArrayList();

    /**
     * One Criteria query fetches all agents sorted by ascending id, and they are copied one by one
     * in that order, so an empty table gives an empty model.
     */
    public AgentModel(Session session) {

        List agents = session.createCriteria(Agent.class).addOrder(Order.asc("id")).list();

        for(int i = 0; i<agents.size(); i++) {
            agentList.add(agents.get(i));
        }

    }

    public void add(int index, Object element) {

        agentList.add(index, element);
    }

    public boolean add(Object element) {
        return agentList.add(element);
    }

    public boolean addAll(Collection elements) {
        return agentList.addAll(elements);
    }

    public boolean addAll(int index, Collection elements) {
        return agentList.addAll(index, elements);
    }

    public boolean contains(Object element) {
        return agentList.contains(element);
    }

    public Object get(int index) {
        return agentList.get(index);
    }

    public int indexOf(Object element) {
        return agentList.indexOf(element);
    }

    public boolean isEmpty() {
        return agentList.isEmpty();
    }

    public Iterator iterator() {
        return agentList.iterator();
    }

    public Object remove(int index) {
        return agentList.remove(index);
    }

    public boolean remove(Object element) {
        return agentList.remove(element);
    }

    public Object set(int index, Object element) {
        return agentList.set(index, element);
    }

    public int size() {
        return agentList.size();
    }

    public boolean equals(Object o) {
        return agentList.equals(o);
    }

    public boolean removeAll(Collection elements) {
        return agentList.removeAll(elements);
    }

    public Object[] toArray() {
        return agentList.toArray();
    }
}
