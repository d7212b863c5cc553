package ro.dramelix.kindergarten.Observer;

import java.util.Observable;

/**
 * Carries a command string to its observers; every set notifies them.
 */
public class ObservableClass extends Observable {

    private String myString;

    public ObservableClass(String myString) {
        this.myString = myString;
    }

    public String getMyString() {
        return myString;
    }

    public void setMyString(String myString) {
        this.myString = myString;
        setChanged();
        notifyObservers();
    }
}
