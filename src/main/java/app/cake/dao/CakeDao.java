package app.cake.dao;

import app.data.entity.TemplateEntity;

import java.util.List;

import q.j_2;
import r.a.v2.b;

public interface CakeDao {
    Object insertSuspend(TemplateEntity[] items, q.m.c<? super j_2> $completion);

    b<List<TemplateEntity>> getCategoryNames();

    /**
     * Blocking count of rows whose image equals the argument.
     */
    int countByImage(String image);

    Object deleteAllSuspend(q.m.c<? super j_2> $completion);

    void deleteAll();
}
