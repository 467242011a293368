/*
 * Sends a single "Сообщить о проблеме" event that lists the problems picked for one source.
 * Platform data is added and the map is logged before it is sent.
 */
package alnera.ru.ctv.Statitics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnera.ru.ctv.Constants.Enums.ProblemSource;
import alnera.ru.ctv.Constants.Enums.ProblemType;
import alnera.ru.ctv.Statitics.Common.CommonMethods;
import alnera.ru.domain.utils.LogD;

import tv.alnera.limemetrica.LimeMetrica;

public class ProblemReporter {

    public static void sendEvent(ProblemSource source, ArrayList<ProblemType> problems, boolean tvMode) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("источник", source.toString());

            List<String> problemsStrings = new ArrayList<>();
            for (ProblemType problem : problems) problemsStrings.add(problem.toString());
            // An empty list produces no event at all. Otherwise each problem's toString is kept in
            // input order, duplicates included.
            if (problemsStrings.size() >= 1) {
                map.put("проблема", problemsStrings);
                CommonMethods.addPlatformOnMap(tvMode, map);
                LogD.d("REPORTER", "Сообщить о проблеме -> " + map);
                LimeMetrica.reportEvent("Сообщить о проблеме", map);
            }
        } catch (Exception exception) {
            // A null source or a null list throws inside the try and ends up here.
            exception.printStackTrace();
        }
    }
}
