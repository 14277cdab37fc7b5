-- Tabela lida por VRConsultaMercadologico. Os níveis não usados ficam 0:
-- o código 001.002.003 (nível 3) é a linha (1, 2, 3, 0, 0).
CREATE TABLE mercadologico (
    mercadologico1 integer NOT NULL,
    mercadologico2 integer NOT NULL,
    mercadologico3 integer NOT NULL,
    mercadologico4 integer NOT NULL DEFAULT 0,
    mercadologico5 integer NOT NULL DEFAULT 0,
    descricao varchar(100) NOT NULL,
    PRIMARY KEY (mercadologico1, mercadologico2, mercadologico3, mercadologico4, mercadologico5)
);
