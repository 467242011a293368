/*
 * Collects load events in four lists, one per kind, so they can be counted as one batch and then
 * emptied. Each add method appends to its own list, getSize sums the four list sizes, and
 * cleanData clears them for reuse. parseName pulls a stream name out of a URL.
 */
package alnera.ru.ctv.Analystic.PlayerAnalystic.AnalysticData;

import java.util.ArrayList;
import java.util.List;

public class ReporterData {

    private List<LoadStared> start = new ArrayList<>();
    private List<LoadCompleted> complete = new ArrayList<>();
    private List<LoadCanceled> cancel = new ArrayList<>();
    private List<LoadError> error = new ArrayList<>();

    public int getSize(){
        int rez = 0;
        // The lists are created at declaration, so the total drops to 0 only if one of them is
        // null.
        if (start != null && complete != null && cancel != null && error != null){
            int startCount = start.size();
            int completeCount = complete.size();
            int cancelCount = cancel.size();
            int errorCount = error.size();
            rez = startCount + completeCount + cancelCount + errorCount;
        }
        return rez;
    }

    public void cleanData(){
        if (start != null){
            start.clear();
        }
        if (complete != null){
            complete.clear();
        }
        if (cancel != null){
            cancel.clear();
        }
        if (error != null){
            error.clear();
        }
    }

    public void addStart(LoadStared start){
        if (this.start != null){
            this.start.add(start);
        }
    }

    public void addComplete(LoadCompleted completed){
        if (this.complete != null){
            this.complete.add(completed);
        }
    }

    public void addCancel(LoadCanceled canceled){
        if (this.cancel != null){
            this.cancel.add(canceled);
        }
    }

    public void addError(LoadError errorData){
        if (this.error != null){
            this.error.add(errorData);
        }
    }

    public String parseName(String url){
        String name = "";

        try {
            String[] split = url.split("/streaming/");
            name = split[1].split("/")[0];
        } catch (Exception e){
            e.printStackTrace();
        }
        return name;
    }
}
