package app.detail;

import it.syberel.centriestetici.CodiceActivity;

public class CodiceCallback implements d.a.b.p.b_2<String> {

    public CodiceCallback(CodiceActivity activity){

    }
}
