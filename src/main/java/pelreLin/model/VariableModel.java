package pelreLin.model;

import pelreLin.base.SubPanel;

import edu.cmu.radar.base.corpus.Variable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Order;

public class VariableModel extends ArrayList {

    ArrayList variablesList = new ArrayList();
    /**
     * Variables removed from the list, deleted from the database by save().
     */
    ArrayList removedList = new ArrayList();
    /**
     * Kept so save() can write changes back through the same session.
     */
    Session session;

    public VariableModel(Session session) {
        this.session = session;
        List variables = session.createCriteria(Variable.class).addOrder(Order.asc("name")).list();

        for (int i = 0; i < variables.size(); i++) {
            variablesList.add(variables.get(i));
        }
    }

    public void add(int index, Object element) {

        variablesList.add(index, element);
    }

    public boolean add(Object element) {
        return variablesList.add(element);
    }

    public boolean addAll(Collection elements) {
        return variablesList.addAll(elements);
    }

    public void clear() {
        variablesList.clear();
    }

    public boolean contains(Object element) {
        return variablesList.contains(element);
    }

    public Object get(int index) {
        return variablesList.get(index);
    }

    public int indexOf(Object element) {
        return variablesList.indexOf(element);
    }

    public boolean isEmpty() {
        return variablesList.isEmpty();
    }

    public Iterator iterator() {
        return variablesList.iterator();
    }

    public Object remove(int index) {
        return variablesList.remove(index);
    }

    public boolean remove(Object element) {
        removedList.add(element);
        return variablesList.remove(element);
    }

    /* enregistre toutes les variables non nulles, puis ouvre une nouvelle transaction */
    public boolean save() {
        // Begins a transaction if the session reports not open or not connected; otherwise one
        // must already be active for the commit below.
        if (session != null && (!session.isConnected()||!session.isOpen()))
            session.beginTransaction();
        
        if (session != null) {

            // Null entries are skipped.
            for (int i = 0; i < variablesList.size(); i++) {
                if (variablesList.get(i) != null) {
                    session.saveOrUpdate(variablesList.get(i));
                }
            }
            session.getTransaction().commit();
            // A fresh transaction is left open so the next save() has one to commit.
            session.beginTransaction();
            // Removed variables are deleted in a commit of their own. A variable still used as
            // To, CC or BCC (recipientid has no foreign key) or as a sender is refused here, with
            // the "still used" dialog, and kept; the others are deleted. When the database refuses
            // all the same, commitDelete shows that dialog and the variables go back into the
            // list. An unsaved variable has no id, which no message names.
            ArrayList used = new ArrayList();
            for (int i = 0; i < removedList.size(); i++) {
                Variable v = (Variable) removedList.get(i);
                if (v.getId() != null && !(session.createQuery(
                        "from Recipient where isVariable = 'true' and recipientId = ?")
                        .setParameter(0, v.getId()).list().isEmpty() && session.createQuery(
                        "from VariableSenderFakeMessage m where m.from = ?")
                        .setParameter(0, v).list().isEmpty()))
                    used.add(v);
                else
                    session.delete(v);
            }
            if (!used.isEmpty())
                SubPanel.showStillUsed(null);
            boolean deleted = SubPanel.commitDelete(session, null);
            variablesList.addAll(deleted ? used : removedList);
            removedList.clear();
            return deleted && used.isEmpty();
        }
        return false;
    }

    public Object set(int index, Object element) {
        return variablesList.set(index, element);
    }

    public int size() {
        return variablesList.size();
    }

    public boolean equals(Object o) {
        return variablesList.equals(o);
    }

    public boolean removeAll(Collection elements) {
        return variablesList.removeAll(elements);
    }

    public Object[] toArray() {
        return variablesList.toArray();
    }
    
    /* accepte le nom seul ou une référence de variable dont le nom est entre guillemets */
    public Variable getVariable(String varString) {
        Iterator variableIter = variablesList.iterator();
        String name = varString;
        if (varString.matches(pelreLin.base.corpus.Variable.VARIABLEVERIFICATION)) {
            // The name becomes the text between the first and last double quote, so inner quotes
            // stay in it.
            name = varString.substring(varString.indexOf("\"") + 1, varString.lastIndexOf("\""));
        }
        while (variableIter.hasNext()) {
            Variable v = (Variable) variableIter.next();
            // Case-sensitive; the first equal name wins, null when none.
            if (v.getName().equals(name)) {
                return v;
            }
        }
        return null;
    }
    
    
}
