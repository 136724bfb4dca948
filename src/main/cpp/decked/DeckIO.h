#ifndef DECKED_DECKIO_H
#define DECKED_DECKIO_H

namespace Decked {
}

#endif
