/*
 * Carries eight lists, handed in once through the constructor and read back through getters, with
 * no setters. The constructor keeps the very list objects it is given, so later changes the caller
 * makes to those lists show through the getters. The constructor takes typeSdkList before urlList,
 * the reverse of the field order, so callers must follow the parameter order. Serializing an
 * instance works only when every list passed in, including the inner lists of channels_ids, is
 * itself serializable.
 */
package alnera.ru.datachannels;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class DataAds implements Serializable {

    private List<String> urlList;
    private List<String> typeSdkList;
    private List<String> typeIdentityList;
    private List<String> codeList;
    private List<Integer> typeBlockList;
    private List<String> idList;
    private List<List<String>> channels_ids;
    private List<Integer> blockPriorityList;


    public DataAds(List<String> typeSdkList,List<String> urlList,List<String> typeIdentityList, List<String> codeList,
                    List<Integer> typeBlockList, List<String> idList,
                    List<List<String>> channels_ids, List<Integer> blockPriorityList) {

        this.typeSdkList = typeSdkList;
        this.urlList = urlList;
        this.typeIdentityList = typeIdentityList;
        this.codeList = codeList;
        this.typeBlockList = typeBlockList;
        this.idList = idList;
        this.channels_ids = channels_ids;
        this.blockPriorityList = blockPriorityList;

    }


    public List<Integer> getBlockPriorityList() {
        return blockPriorityList;
    }

    public List<List<String>> getChannels_ids() {
        return channels_ids;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public List<String> getIdList() {
        return idList;
    }

    public List<Integer> getTypeBlockList() {
        return typeBlockList;
    }

    public List<String> getTypeIdentityList() {
        return typeIdentityList;
    }

    public List<String> getTypeSdkList() {
        return typeSdkList;
    }

    public List<String> getUrlList() {
        return urlList;
    }
}
